// Stand-in for Bukkit's ServicesManager: one provider a service, the one registered with the highest priority.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, Object> providers = new HashMap<>();
    private final Map<Class<?>, ServicePriority> priorities = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Only one provider is kept, and an equal priority replaces it, whereas Bukkit keeps every
        // provider.
        if (!priorities.containsKey(service) || priority.compareTo(priorities.get(service)) >= 0) {
            providers.put(service, provider);
            priorities.put(service, priority);
        }
    }

    /**
     * Removing the current provider leaves none, where Bukkit would fall back to the next one.
     */
    public void unregister(Class<?> service, Object provider) {
        if (providers.get(service) == provider) {
            providers.remove(service);
            priorities.remove(service);
        }
    }

    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
