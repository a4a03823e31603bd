// Stand-in for Vault's Economy service: only the members the plug-in calls.
package net.milkbowl.vault.economy;

public interface Economy {

    String currencyNameSingular();

    String currencyNamePlural();
}
