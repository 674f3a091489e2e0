/*
 * An immutable holder of three values of independent types; each field is final and set once in
 * the constructor, and null is accepted for any of them.
 */
package com.oblera.bart_smit.classes;

/**
 * Three values kept together: left, middle and right.
 */
public class Triple<L, M, R> {

	private final L left;
	private final M middle;
	private final R right;

	public Triple(L left, M middle, R right) {
		this.left = left;
		this.middle = middle;
		this.right = right;
	}

	public L getLeft() {
		return left;
	}

	public M getMiddle() {
		return middle;
	}

	public R getRight() {
		return right;
	}
}
