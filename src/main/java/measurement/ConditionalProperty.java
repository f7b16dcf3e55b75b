package measurement;

import java.util.AbstractMap;
import java.util.Map;

/** A user property for one app; a null value removes it. */
public class ConditionalProperty {
    public String appId;
    public Map.Entry<String, Object> userAttribute;

    public ConditionalProperty(String appId, String name, Object value) {
        this.appId = appId;
        userAttribute = new AbstractMap.SimpleEntry<>(name, value);
    }
}
