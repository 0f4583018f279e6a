/*
 * Polynomial arithmetic over a GaloisField, used with field multiplication and XOR addition. The
 * constructor copies the given coefficients without their leading zeros, and each method that
 * returns a Polynomial builds it through that constructor. So degree() and isZero() can read the
 * array directly. Evaluation uses Horner's rule over the same array.
 */
package algebra;

import reedsolomon.GaloisField;

/**
 * A polynomial over a Galois field, highest degree coefficient first.
 */
public final class Polynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public Polynomial(GaloisField field, int[] coefficients) {
        // An empty array has no degree at all, so it is refused here; the zero polynomial is
        // written as a single 0.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        // Leading zeros are skipped but the last entry is always kept, so [0, 0, 5, 1] becomes [5,
        // 1] and [0, 0] becomes [0].
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        int[] kept = new int[coefficients.length - first];
        System.arraycopy(coefficients, first, kept, 0, kept.length);
        this.coefficients = kept;
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // After normalization the first entry is zero only for the single-entry array [0], so one
        // check is enough.
        return coefficients[0] == 0;
    }

    public int getCoefficient(int degree) {
        // Degree counts from the end of the array: getCoefficient(0) is the last entry and
        // getCoefficient(degree()) the first.
        return coefficients[coefficients.length - 1 - degree];
    }

    public Polynomial addOrSubtract(Polynomial other) {
        int[] longer = coefficients.length >= other.coefficients.length ? coefficients : other.coefficients;
        int[] shorter = longer == coefficients ? other.coefficients : coefficients;
        int[] sum = longer.clone();
        int offset = longer.length - shorter.length;
        for (int i = 0; i < shorter.length; i++) {
            // The shorter array is aligned to the low-degree end. Coefficients add by XOR, so
            // adding and subtracting are the same: [1, 2, 3] with [4, 5] gives offset 1 and [1,
            // 2^4, 3^5] = [1, 6, 6].
            sum[offset + i] ^= shorter[i];
        }
        return new Polynomial(field, sum);
    }

    public Polynomial multiplyByScalar(int scalar) {
        int[] product = new int[coefficients.length];
        for (int i = 0; i < product.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new Polynomial(field, product);
    }

    public int evaluateAt(int a) {
        int result = 0;
        for (int coefficient : coefficients) {
            // Horner's rule: for [c0, c1, c2] the result is (c0·a ^ c1)·a ^ c2, starting from 0 so
            // the first step yields c0.
            result = field.multiply(a, result) ^ coefficient;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int d = degree(); d >= 0; d--) {
            if (getCoefficient(d) != 0) {
                text.append(text.length() == 0 ? "" : " + ").append(getCoefficient(d)).append(d > 0 ? "x^" + d : "");
            }
        }
        return text.length() == 0 ? "0" : text.toString();
    }
}
