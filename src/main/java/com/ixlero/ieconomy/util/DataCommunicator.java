/*
 * Routes each economy call to a storage backend picked by the IngestMode given at construction:
 * SQLITE goes to a new SQLite3DBC, MYSQL5 to a new Mysql5DBC built from the stored creds. A fresh
 * backend object is made on every call, so this class holds no connection or state between calls
 * beyond the mode and creds. Deposit and withdraw are built here as a read of getBalance followed
 * by a write through setBalance.
 */
package com.ixlero.ieconomy.util;

import com.ixlero.ieconomy.abstraction.DBC;

import java.util.HashMap;
import java.util.UUID;

public class DataCommunicator extends DBC {

	private IngestMode mode;
	private String[] creds;

	/**
	 * creds is only handed on to Mysql5DBC; the SQLite path never reads it.
	 */
	public DataCommunicator(IngestMode mode, String[] creds) {
		this.creds = creds;
		this.mode = mode;
	}

	@Override
	public void registerPlayer(UUID id, double balance) {
		switch(mode) {
			case SQLITE:
				SQLite3DBC sql3 = new SQLite3DBC();
				sql3.registerPlayer(id, balance);
				break;
			case MYSQL5:
				Mysql5DBC sql5 = new Mysql5DBC(creds);
				sql5.registerPlayer(id, balance);
				break;
		}
	}

	@Override
	public void setup() {
		switch(mode) {
			case SQLITE:
				SQLite3DBC sql3 = new SQLite3DBC();
				sql3.setup();
				break;
			case MYSQL5:
				Mysql5DBC sql5 = new Mysql5DBC(creds);
				sql5.setup();
				break;
		}
	}

	@Override
	public void setBalance(UUID id, double balance) {
		switch(mode) {
			case SQLITE:
				SQLite3DBC sql3 = new SQLite3DBC();
				sql3.setBalance(id, balance);
				break;
			case MYSQL5:
				Mysql5DBC sql5 = new Mysql5DBC(creds);
				sql5.setBalance(id, balance);
				break;
		}
	}

	@Override
	public double getBalance(UUID id) {
		switch(mode) {
			case SQLITE:
				SQLite3DBC sql3 = new SQLite3DBC();
				return sql3.getBalance(id);
			case MYSQL5:
				Mysql5DBC sql5 = new Mysql5DBC(creds);
				return sql5.getBalance(id);
		}
		// Needed because the switch has no default; both IngestMode constants return above, and a
		// null mode throws NullPointerException at the switch instead of reaching here.
		return 0.0;
	}

	@Override
	public void depositPlayer(UUID id, double amount) {
		// Example: a stored 50 and an amount of 20 reads 50 and writes 70, with each of the two
		// calls building its own backend.
		setBalance(id, getBalance(id) + amount);
	}

	@Override
	public void withdrawPlayer(UUID id, double amount) {
		setBalance(id, getBalance(id) - amount);
	}

	@Override
	public HashMap<String, Double> getBaltop(int limit) {
		switch(mode) {
			case SQLITE:
				SQLite3DBC sql3 = new SQLite3DBC();
				return sql3.getBaltop(limit);
			case MYSQL5:
				Mysql5DBC sql5 = new Mysql5DBC(creds);
				return sql5.getBaltop(limit);
		}
		return null;
	}
}
