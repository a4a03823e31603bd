package com.ixlero.ieconomy.util;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;

/**
 * Looks players up in Mojang's profile service, at the base URL of the config key mojang_api.
 */
public class MojangAPI {

	/**
	 * The account's id as the service gives it, 32 hex digits without dashes; null when there is
	 * no such account.
	 */
	public static String getUuid(String name) {
		// The name goes into the path as given.
		return lookUp("/users/profiles/minecraft/" + name, "id");
	}

	/**
	 * The account's id in the dashed form that UUID.fromString takes; null when there is no such
	 * account.
	 */
	public static String getParsedUID(String name) {
		String id = getUuid(name);
		// For example, 0123456789abcdef0123456789abcdef becomes
		// 01234567-89ab-cdef-0123-456789abcdef. An id without 32 word characters in a row comes
		// back unchanged.
		return id == null ? null : id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");
	}

	/**
	 * The account's name, with or without dashes in the id; null when there is no such account.
	 */
	public static String getName(String uuid) {
		return lookUp("/user/profile/" + uuid.replace("-", ""), "name");
	}

	private static String lookUp(String path, String field) {
		// This runs outside the try, so without a plug-in named iEconomy it throws rather than
		// returning null.
		String base = Bukkit.getPluginManager().getPlugin("iEconomy").getConfig().getString("mojang_api");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
			// 204 or 404 when there is no such account.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
				// A body that lacks the field ends in the catch below and gives null.
				return JsonParser.parseReader(reader).getAsJsonObject().get(field).getAsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
