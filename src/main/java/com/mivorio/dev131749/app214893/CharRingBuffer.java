package com.mivorio.dev131749.app214893;

import java.util.NoSuchElementException;

public final class CharRingBuffer {
	/** The backing char array */
	final char buffer[];
	/**
	 * The current head offset within {@link #buffer}
	 */
	int head;
	/**
	 * The current count of elements in the buffer
	 */
	int size;
	/** The current mask */
	int mask;

	/**
	 * Construct a new instance of {@code CharRingBuffer}
	 * 
	 * @param capacity
	 *            the capacity of the array. Note that it will be rounded to the
	 *            next power of 2, with a minimum of 4
	 */
	public CharRingBuffer(int capacity) {
		int newSize = 4;
		if (capacity >= newSize) {
			// round up the new size to the next power of 2
			int powerCheck = capacity - 1;
			powerCheck |= powerCheck >>> 1;
			powerCheck |= powerCheck >>> 2;
			powerCheck |= powerCheck >>> 4;
			powerCheck |= powerCheck >>> 8;
			powerCheck |= powerCheck >>> 16;
			newSize = powerCheck + 1;
		}

		this.buffer = new char[newSize];
		this.mask = buffer.length - 1;
	}

	/**
	 * Get the current remaining capacity
	 * 
	 * @return the current remaining capacity
	 */
	public final int remainingCapacity() {
		return (buffer.length - size);
	}

	/**
	 * Adds an element to the start of this buffer. When the buffer is full the
	 * last element is overwritten
	 * 
	 * @param c
	 *            the char to add
	 */
	public final void addFirst(char c) {

		// Normalize our head offset to consider the mask
		this.head = this.head - 1 & mask;
		buffer[head] = c;
		if (size != buffer.length)
			size += 1;

	}

	/**
	 * Does the end of the buffer end with the specified sequence
	 * 
	 * @param chars
	 *            the sequence to compare
	 * @return if the buffer ends with the specified element
	 */
	public final boolean endsWith(CharSequence chars) {
		boolean result = false;

		if (this.size >= chars.length()) {

			boolean validSequence = true;
			int sizeToCompare = chars.length();
			int start = head + size - chars.length();

			for (int i = 0; i < sizeToCompare; i++) {
				if (buffer[(start + i) & mask] != chars.charAt(i)) {
					validSequence = false;
					break;
				}
			}

			result = validSequence;
		}

		return result;
	}

	/**
	 * Does the end of the buffer end with the specified sequence
	 * 
	 * @param chars
	 *            the char[] to compare
	 * @return if the buffer ends with the specified element
	 */
	public final boolean endsWith(char[] chars) {
		boolean result = false;

		if (this.size >= chars.length) {

			boolean validSequence = true;
			int sizeToCompare = chars.length;
			int start = head + size - chars.length;

			for (int i = 0; i < sizeToCompare; i++) {
				if (buffer[(start + i) & mask] != chars[i]) {
					validSequence = false;
					break;
				}
			}

			result = validSequence;
		}

		return result;
	}

	/**
	 * Removes the first element within the buffer
	 * 
	 * @return an {@code char} instance from the start of the buffer
	 * @throws NoSuchElementException
	 *             if the buffer is empty
	 */
	public final char removeFirst() {
		if (size == 0) {
			throw new NoSuchElementException();
		}

		// Grab our current head
		char result = buffer[head];
		head = (head + 1) & mask;
		size -= 1;

		return result;

	}

	/**
	 * Adds an element at the end of this buffer. When the buffer is full the
	 * first element is overwritten
	 * 
	 * @param c
	 *            the char to add
	 */
	public final boolean addLast(char c) {

		// Normalize our tail offset to consider the mask
		int position = (head + size) & mask;
		buffer[position] = c;

		if (size == buffer.length) {
			head = (head + 1) & mask;
		} else {
			size += 1;
		}

		return true;
	}

	/**
	 * Gets the first element within the buffer
	 * 
	 * @return the first element within the buffer
	 */
	public final char peekFirst() {

		// Don't throw exceptions to callers
		if (size == 0) {
			return '\u0000';
		}

		return buffer[head];
	}

	/**
	 * Gets the last element within the buffer
	 * 
	 * @return the last element within the buffer
	 */
	public final char peekLast() {
		// Don't throw exceptions to callers
		if (size == 0) {
			return '\u0000';
		}

		return buffer[(head + size - 1) & mask];
	}

	/**
	 * Returns a string representation of the contents of the buffer
	 * 
	 * @return a string representation of the {@code CharRingBuffer} object.
	 */
	@Override
	public final String toString() {
		char[] collector = new char[size];

		if (size > 0) {
			int tail = (head + size) & mask;
			if (head < tail) {
				System.arraycopy(buffer, head, collector, 0, size);
			} else {
				if (head == 0) {
					System.arraycopy(buffer, 0, collector, 0, size);
				} else if (head >= tail) {
					int copyCount = buffer.length - head;
					System.arraycopy(buffer, head, collector, 0, copyCount);
					System.arraycopy(buffer, 0, collector, copyCount, tail);
				}
			}
		}

		String result = new String(collector);
		return result;
	}
}
