package concurrent;

import java.util.concurrent.CompletableFuture;

/** A result completed later. */
public class PendingResult extends CompletableFuture<Object> {
}
