/*
 * Holds three name-keyed registries where addons plug in custom functions, conditions and effects,
 * each later called with a player and string arguments. Names are lower-cased on both registration
 * and lookup, so matching ignores case.
 */
package com.wellalia.api;

import com.wellalia.WellaLiaPlugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class WellaLiaAPI {
    
    /**
     * Set by the most recent constructor call and null until then, which is what WellaLiaAddon
     * checks for.
     */
    private static WellaLiaAPI instance;
    private final WellaLiaPlugin plugin;
    
    private final Map<String, FunctionExecutor> customFunctions = new HashMap<>();
    private final Map<String, ConditionExecutor> customConditions = new HashMap<>();
    private final Map<String, EffectExecutor> customEffects = new HashMap<>();

    public WellaLiaAPI() {
        this.plugin = WellaLiaPlugin.getInstance();
        instance = this;
    }

    public static WellaLiaAPI getInstance() {
        return instance;
    }


    public void registerFunction(String name, FunctionExecutor executor) {
        // Registering a taken name replaces the earlier executor; the log line is written either
        // way.
        customFunctions.put(name.toLowerCase(), executor);
        plugin.getLogger().info("Registered function: " + name);
    }

    
    public Object callFunction(String name, Player player, String[] args) {
        FunctionExecutor executor = customFunctions.get(name.toLowerCase());
        if (executor != null) {
            return executor.execute(player, args);
        }
        // A missing function and an executor that returns null both give null, so use hasFunction
        // to tell them apart.
        return null;
    }

    
    public boolean hasFunction(String name) {
        return customFunctions.containsKey(name.toLowerCase());
    }

    public void registerCondition(String name, ConditionExecutor executor) {
        customConditions.put(name.toLowerCase(), executor);
        plugin.getLogger().info("Registered condition: " + name);
    }

    public boolean checkCondition(String name, Player player, String[] args) {
        ConditionExecutor executor = customConditions.get(name.toLowerCase());
        if (executor != null) {
            return executor.check(player, args);
        }
        // An unknown condition counts as false.
        return false;
    }

    public void registerEffect(String name, EffectExecutor executor) {
        customEffects.put(name.toLowerCase(), executor);
        plugin.getLogger().info("Registered effect: " + name);
    }

    public void applyEffect(String name, Player player, String[] args) {
        EffectExecutor executor = customEffects.get(name.toLowerCase());
        // An unknown effect does nothing.
        if (executor != null) {
            executor.apply(player, args);
        }
    }

    /**
     * Each executor interface has one method, so addons can pass lambdas.
     */
    @FunctionalInterface
    public interface FunctionExecutor {
        Object execute(Player player, String[] args);
    }

    @FunctionalInterface
    public interface ConditionExecutor {
        boolean check(Player player, String[] args);
    }

    @FunctionalInterface
    public interface EffectExecutor {
        void apply(Player player, String[] args);
    }
}
