/*
 * Keeps one balance per player as a row of ieconomy_users on a MySQL server, keyed by the UUID's
 * dashed string, and serves the DBC calls from it. setup creates the table the other queries read
 * and write. registerPlayer adds a row for a new UUID, and deposit and withdraw read with
 * getBalance and write the result back with setBalance. getBaltop reads the top rows and names
 * them through MojangAPI. Errors are printed and swallowed everywhere except getBalance, which
 * throws.
 */
package com.ixlero.ieconomy.util;

import com.ixlero.ieconomy.abstraction.DBC;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

public class Mysql5DBC extends DBC {

	private String[] creds;

	/**
	 * creds are the JDBC url, the username and the password; every method opens its own
	 * connection with them.
	 */
	public Mysql5DBC(String[] creds) {
		this.creds = creds;
	}

	private Connection connect() throws Exception {
		return DriverManager.getConnection(creds[0], creds[1], creds[2]);
	}

	@Override
	public void setup() {
		try (Connection conn = connect()) {
			// IF NOT EXISTS lets setup run on every start without touching existing rows; uuid
			// carries no unique key, so one row per player rests on registerPlayer checking first.
			String sql = "CREATE TABLE IF NOT EXISTS ieconomy_users("
					+ "id INT AUTO_INCREMENT PRIMARY KEY, "
					+ "uuid VARCHAR(36), "
					+ "balance DOUBLE" + ")";
			PreparedStatement st = conn.prepareStatement(sql);
			st.executeUpdate();
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerPlayer(UUID id, double balance) {
		try (Connection conn = connect()) {
			PreparedStatement st = conn.prepareStatement("SELECT * FROM ieconomy_users WHERE uuid=?");
			st.setString(1, id.toString());
			// Inserts only when no row has this UUID.
			if (!st.executeQuery().next()) {
				PreparedStatement sts = conn.prepareStatement("INSERT INTO ieconomy_users (uuid, balance) VALUES (?, ?)");
				sts.setString(1, id.toString());
				sts.setDouble(2, balance);
				sts.executeUpdate();
				sts.close();
			}
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBalance(UUID id, double balance) {
		try (Connection conn = connect()) {
			// An unknown UUID matches no row, so nothing is written and no row is added.
			PreparedStatement st = conn.prepareStatement("UPDATE ieconomy_users SET balance=? WHERE uuid=?");
			st.setDouble(1, balance);
			st.setString(2, id.toString());
			st.executeUpdate();
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public double getBalance(UUID id) {
		try (Connection conn = connect()) {
			PreparedStatement st = conn.prepareStatement("SELECT balance FROM ieconomy_users WHERE uuid=?");
			st.setString(1, id.toString());
			ResultSet rs = st.executeQuery();
			// An unknown UUID reads as 0; a database error is thrown on.
			double result = rs.next() ? rs.getDouble("balance") : 0d;
			st.close();
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void depositPlayer(UUID id, double amount) {
		// Example: 100 stored plus 25 writes 125; if the read throws, setBalance never runs.
		setBalance(id, getBalance(id) + amount);
	}

	@Override
	public void withdrawPlayer(UUID id, double amount) {
		// No floor is checked: withdrawing 150 from 100 writes -50.
		setBalance(id, getBalance(id) - amount);
	}

	@Override
	public HashMap<String, Double> getBaltop(int limit) {
		try (Connection conn = connect()) {
			// Keeps the query's order, richest first.
			HashMap<String, Double> top = new LinkedHashMap<String, Double>();
			PreparedStatement st = conn.prepareStatement("SELECT * FROM ieconomy_users ORDER BY balance DESC LIMIT ?");
			st.setInt(1, limit);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				// Each row costs one HTTP name look-up; rows whose names come back null or equal
				// share one key, the later row replacing the earlier.
				top.put(MojangAPI.getName(rs.getString("uuid")), rs.getDouble("balance"));
			}
			st.close();
			return top;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
