/*
 * Stores player balances in the SQLite file iEconomy.db in the iEconomy plugin's data folder, as
 * rows of the ieconomy_users table keyed by the player UUID string. Each method opens its own
 * connection from the JDBC URL, so nothing is shared between calls but the plugin reference. setup
 * must have created the table before other methods can find it; registerPlayer then adds one row
 * per UUID, and deposit and withdraw go through getBalance and setBalance.
 */
package com.ixlero.ieconomy.util;

import com.ixlero.ieconomy.abstraction.DBC;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class SQLite3DBC extends DBC{

    private Plugin p = Bukkit.getPluginManager().getPlugin("iEconomy");
    
    @Override
    public void registerPlayer(UUID id, double balance) {
    	
    	String url = "jdbc:sqlite:" + this.p.getDataFolder().getAbsolutePath() + "/iEconomy.db";
    	
        try (Connection conn = DriverManager.getConnection(url)) {
            
            String sql = "SELECT * FROM ieconomy_users WHERE uuid=?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, id.toString());
            ResultSet rs = st.executeQuery();
            
            // Inserts only when no row has this UUID, so repeated joins keep the stored balance;
            // NULL for id lets SQLite assign the next INTEGER PRIMARY KEY.
            if (!rs.next()) {
            	String ins = "INSERT INTO ieconomy_users (id, uuid, balance) VALUES (NULL, ?, ?)";
            	PreparedStatement sts = conn.prepareStatement(ins);
            	sts.setString(1, id.toString());
            	sts.setDouble(2, balance);
            	sts.executeUpdate();
            	sts.close();
            	st.close();
            	conn.close();
            } else {
            	st.close();
            	conn.close();
            }
            
        } catch (Exception e) {
        	// On failure the connection is closed, and its statements with it.
        	e.printStackTrace();
		}
    	
    }
    
    @Override
    public void setup() {
                String url = "jdbc:sqlite:" + this.p.getDataFolder().getAbsolutePath() + "/iEconomy.db";
                 
                try (Connection conn = DriverManager.getConnection(url)) {
                    if (conn != null) {
                        DatabaseMetaData meta = conn.getMetaData();
                        System.out.println("The driver name is " + meta.getDriverName());
                        // Printed on every setup, whether the file was just made or was already
                        // there.
                        System.out.println("SQLite 3 database 'iEconomy.db' has been created.");
                        
                        // IF NOT EXISTS makes setup repeatable; uuid has no unique constraint, so
                        // one row per player rests on the check in registerPlayer.
                        String sql = "CREATE TABLE IF NOT EXISTS ieconomy_users("
                        		+ "id INTEGER PRIMARY KEY ASC, "
                                + "uuid TEXT, "
                                + "balance REAL" + ")";
                        PreparedStatement st = conn.prepareStatement(sql);
                        st.executeUpdate();
                        st.close();
                        conn.close();
                    }
                } catch (SQLException e) {
                    System.out.println(e.getMessage());
                }
    }

	@Override
	public void setBalance(UUID id, double balance) {
		String url = "jdbc:sqlite:" + this.p.getDataFolder().getAbsolutePath() + "/iEconomy.db";
		try (Connection conn = DriverManager.getConnection(url)) {
			// An unregistered UUID matches no row, so nothing is written and no error is raised.
			String sql = "UPDATE ieconomy_users SET balance=? WHERE uuid=?";
			PreparedStatement st = conn.prepareStatement(sql);
			st.setDouble(1, balance);
			st.setString(2, id.toString());
			st.executeUpdate();
			st.close();
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public double getBalance(UUID id) {
		String url = "jdbc:sqlite:" + this.p.getDataFolder().getAbsolutePath() + "/iEconomy.db";
		try (Connection conn = DriverManager.getConnection(url)) {
			String sql = "SELECT balance FROM ieconomy_users WHERE uuid=?";
			PreparedStatement st = conn.prepareStatement(sql);
			st.setString(1, id.toString());
			ResultSet rs = st.executeQuery();
			// An unknown UUID reads as 0; a database error is thrown on, so no caller takes it
			// for a balance.
			if (rs.next()) {
				double result = rs.getDouble("balance");
				st.close();
				conn.close();
				return result;
			} else {
				st.close();
				conn.close();
				return 0d;
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void depositPlayer(UUID id, double amount) {
		// Example: a stored 100 with an amount of 25 reads 100 and writes 125.
		setBalance(id, getBalance(id) + amount);
	}

	@Override
	public void withdrawPlayer(UUID id, double amount) {
		// No lower bound is applied, so a stored 100 minus 150 writes -50.
		setBalance(id, getBalance(id) - amount);
	}

	@Override
	public HashMap<String, Double> getBaltop(int limit) {
		String url = "jdbc:sqlite:" + this.p.getDataFolder().getAbsolutePath() + "/iEconomy.db";
		try {
			HashMap<String, Double> top = new LinkedHashMap<String, Double>();
			Connection conn = DriverManager.getConnection(url);
			// limit is an int, so it is joined in as a plain number; a limit of 3 returns at most
			// the three highest balances.
			String sql = "SELECT * FROM ieconomy_users ORDER BY balance DESC LIMIT " + limit;
			PreparedStatement st = conn.prepareStatement(sql);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				// Rows are keyed by the name MojangAPI.getName gives for the UUID, so two UUIDs
				// that give the same name keep only the later, lower balance.
				String name = MojangAPI.getName(rs.getString("uuid"));
				double bal = rs.getDouble("balance");
				// LinkedHashMap keeps the descending order from the query.
				top.put(name, bal);
			}
			st.close();
			conn.close();
			return top;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
