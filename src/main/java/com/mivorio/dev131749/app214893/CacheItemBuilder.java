package com.mivorio.dev131749.app214893;

public final class CacheItemBuilder {
	/** Internal field for storing the size of the cache item */
	int size;
	/** Internal field for storing the current status of the cache item */
	CacheStatus status;
	/** Internal field for storing whether the cache item is complete */
    boolean complete;
	/** Internal field for storing the key of the cache item */
	String key = "";

	/**
	 * Explicit default constructor
	 */
	public CacheItemBuilder() {
	}

	/**
	 * Copy constructor that creates a builder for an already existing CacheItem
	 *
	 * @param item
	 *            the CacheItem that will be used to initialized the builder
	 */
	public CacheItemBuilder(CacheItem item) {
		// The item must not be null. The default constructor leaves size 0, status null, complete
		// false and key "".
		this.size = item.size;
		this.status = item.status;
		this.complete = item.complete;
		this.key = item.key;
	}

	/**
	 * Instance method to create a new CacheItem instance
	 *
	 * @return the newly created CacheItem instance
	 */
	public final CacheItem build() {
		// Each call builds a new CacheItem from the builder's current fields.
		return new CacheItem(this);
	}
}
