package com.ixlero.ieconomy.abstraction;

import java.util.HashMap;
import java.util.UUID;

/**
 * Abstract class for DataCommunicator.
 */
public abstract class DBC {
    
    /**
     * Generate default tables.
     */
    public abstract void setup();
    
    /**
     * Register a new player with x amount of balance.
     * @param id
     *      The player UUID.
     * @param bal
     *      The balance to assign.
     */
    public abstract void registerPlayer(final UUID id, final double bal);
    
    /**
     * Set a player's balance.
     * @param id
     *      The player UUID.
     * @param bal
     *      The balance to assign.
     */
    public abstract void setBalance(final UUID id, final double bal);
    
    /**
     * Get a player's balance.
     * @param id
     *      The player UUID.
     * @return
     *      The balance
     */
    public abstract double getBalance(final UUID id);
    
    /**
     * Add an amount of balance to a player's money.
     * @param id
     *      The player UUID.
     * @param amount
     *      The amount of balance to add.
     */
    public abstract void depositPlayer(final UUID id, final double amount);
    
    /**
     * Withdraw an amount from a player.
     * @param id
     *      The player UUID.
     * @param amount
     *      The amount of balance to withdraw.
     */
    public abstract void withdrawPlayer(final UUID id, final double amount);
    
    /**
     * Get the top {@code baltopLimit} players with the highest balances.
     * @param baltopLimit
     *      The limit of entries to return.
     * @return
     *      HashMap associating players with balances.
     */
    public abstract HashMap<String, Double> getBaltop(final int baltopLimit);
}
