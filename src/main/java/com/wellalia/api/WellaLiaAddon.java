/*
 * Base class for addon plugins: Bukkit's enable and disable calls are sealed here and forwarded to
 * the onAddonEnable and onAddonDisable hooks once WellaLia's API has been found.
 */
package com.wellalia.api;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class WellaLiaAddon extends JavaPlugin {

    /**
     * Null until onEnable finds the API, and stays null if it does not.
     */
    private WellaLiaAPI api;

    @Override
    public final void onEnable() {

        // WellaLia's API must already exist, so WellaLia has to enable first. Otherwise this
        // addon disables itself and onAddonEnable never runs.
        this.api = WellaLiaAPI.getInstance();
        
        if (api == null) {
            getLogger().severe("WellaLia not found! Disabling addon.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        onAddonEnable();
        getLogger().info("§a" + getAddonName() + " addon enabled!");
    }

    @Override
    public final void onDisable() {
        onAddonDisable();
        getLogger().info(getAddonName() + " addon disabled!");
    }

    /**
     * Subclasses put their start-up work, including register calls, here, since api is set just
     * before this runs.
     */
    public abstract void onAddonEnable();
    public abstract void onAddonDisable();
    public abstract String getAddonName();

    protected WellaLiaAPI getAPI() {
        return api;
    }

    /**
     * Calls made before onEnable, or after the API was not found, are dropped without notice; the
     * two helpers below behave the same.
     */
    protected void registerFunction(String name, WellaLiaAPI.FunctionExecutor executor) {
        if (api != null) api.registerFunction(name, executor);
    }

    protected void registerCondition(String name, WellaLiaAPI.ConditionExecutor executor) {
        if (api != null) api.registerCondition(name, executor);
    }

    protected void registerEffect(String name, WellaLiaAPI.EffectExecutor executor) {
        if (api != null) api.registerEffect(name, executor);
    }
}
