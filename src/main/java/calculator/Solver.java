/*
 * Searches by brute force: each step replaces two of the remaining values with the result of one
 * operation and recurses until one value is left. Values are unreduced fractions held as long
 * pairs {numerator, denominator}, with their bracketed texts kept at the same index in a parallel
 * list. A LinkedHashSet drops texts found more than once, as happens with repeated input numbers,
 * and keeps the order in which solutions were first found.
 */
package calculator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Solves the 24-point game: every way to reach 24 from four numbers, each used once, with + - * ÷
 * and brackets. Fractions are kept exact, so 8÷(3-8÷3) counts.
 */
public class Solver {

    /**
     * Runs the complete search; it does not stop at the first solution.
     */
    public static boolean hasSolution(int n1, int n2, int n3, int n4) {
        return !solve(n1, n2, n3, n4).isEmpty();
    }

    /** The expressions, written with the game's keys (* and ÷); empty when there is none. */
    public static List<String> solve(int n1, int n2, int n3, int n4) {
        // Each input starts as the fraction n/1 with its plain digits as text.
        List<long[]> values = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (int n : new int[]{n1, n2, n3, n4}) {
            values.add(new long[]{n, 1});
            texts.add(String.valueOf(n));
        }
        Set<String> found = new LinkedHashSet<>();
        search(values, texts, found);
        return new ArrayList<>(found);
    }

    private static void search(List<long[]> values, List<String> texts, Set<String> found) {
        if (values.size() == 1) {
            long[] v = values.get(0);
            // Cross-multiplied test avoids division: 8÷(3-8÷3) goes 8/3, then 3-8/3 = (9-8)/3 =
            // 1/3, then 8÷(1/3) = 24/1, and 24 == 24*1 passes. Denominators are kept positive, so
            // a negative value never passes.
            if (v[0] == 24 * v[1]) {
                String text = texts.get(0);
                // Removes the outer pair of brackets; the last value always comes from a
                // combination, so its text always has them.
                found.add(text.substring(1, text.length() - 1));
            }
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            for (int j = 0; j < values.size(); j++) {
                if (i == j) {
                    continue;
                }
                List<long[]> restValues = new ArrayList<>();
                List<String> restTexts = new ArrayList<>();
                for (int k = 0; k < values.size(); k++) {
                    if (k != i && k != j) {
                        restValues.add(values.get(k));
                        restTexts.add(texts.get(k));
                    }
                }
                long[] a = values.get(i);
                long[] b = values.get(j);
                String x = texts.get(i);
                String y = texts.get(j);
                // + and * are tried once per pair (i < j); - and ÷ in both orders
                if (i < j) {
                    combine(restValues, restTexts, new long[]{a[0] * b[1] + b[0] * a[1], a[1] * b[1]}, "(" + x + "+" + y + ")", found);
                    combine(restValues, restTexts, new long[]{a[0] * b[0], a[1] * b[1]}, "(" + x + "*" + y + ")", found);
                }
                combine(restValues, restTexts, new long[]{a[0] * b[1] - b[0] * a[1], a[1] * b[1]}, "(" + x + "-" + y + ")", found);
                // Division by a zero value is skipped; b's numerator can be negative, making den
                // negative, so both signs flip to keep the denominator positive as the 24 test
                // needs.
                if (b[0] != 0) {
                    long num = a[0] * b[1];
                    long den = a[1] * b[0];
                    if (den < 0) {
                        num = -num;
                        den = -den;
                    }
                    combine(restValues, restTexts, new long[]{num, den}, "(" + x + "÷" + y + ")", found);
                }
            }
        }
    }

    private static void combine(List<long[]> values, List<String> texts, long[] value, String text, Set<String> found) {
        // Fresh copies let every branch of the caller's loop start from the same remaining values;
        // the new value is added last.
        List<long[]> nextValues = new ArrayList<>(values);
        List<String> nextTexts = new ArrayList<>(texts);
        nextValues.add(value);
        nextTexts.add(text);
        search(nextValues, nextTexts, found);
    }
}
