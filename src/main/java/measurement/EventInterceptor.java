package measurement;

/** Marks what the frontend may hold as its event interceptor. */
public interface EventInterceptor {
}
