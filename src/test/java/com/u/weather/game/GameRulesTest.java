/*
 * Plain JUnit checks of Solver and ExpressionCalculator with no Android runtime. Solver is checked
 * against reaches24, a separate brute-force search over doubles, for every nondecreasing quadruple
 * from 1 to 10. Each answer the solver returns is evaluated again with the calculator and must
 * give exactly "24". The calculator test covers precedence, parentheses, division, percent,
 * division by zero and input that is not finished.
 */
package com.u.weather.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import calculator.Solver;
import expression.ExpressionCalculator;

public class GameRulesTest {

    @Test
    public void solverFindsASolutionExactlyWhenOneExists() {
        assertFalse(Solver.hasSolution(1, 1, 1, 1));
        // 3,3,8,8 can only reach 24 through a fraction: 8÷3, then 3−8/3 = 1/3, then 8÷(1/3) = 24.
        assertEquals("8÷(3-(8÷3))", Solver.solve(3, 3, 8, 8).get(0));
        // b ≥ a, c ≥ b and d ≥ c limit the loops to sorted quadruples, 715 of them, since order
        // does not change whether a solution exists.
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    for (int d = c; d <= 10; d++) {
                        boolean exists = reaches24(new double[]{a, b, c, d}, 4);
                        assertEquals(a + "," + b + "," + c + "," + d, exists, Solver.hasSolution(a, b, c, d));
                        for (String answer : Solver.solve(a, b, c, d)) {
                            // The solver writes ÷ but the calculator reads /, so the sign is
                            // swapped before each answer is evaluated.
                            assertEquals(answer, "24", ExpressionCalculator.calculate(answer.replace("÷", "/"))[0]);
                        }
                    }
                }
            }
        }
    }

    /** Independent search over doubles: combine any two numbers until one is left. */
    private static boolean reaches24(double[] v, int n) {
        if (n == 1) {
            // The tolerance absorbs rounding from steps such as 8/3, which would make an exact
            // comparison with 24 fail.
            return Math.abs(v[0] - 24) < 1e-9;
        }
        // Ordered pairs are used, so both a−b and b−a, and both a/b and b/a, are tried.
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (i == j) {
                    continue;
                }
                // next holds the n−2 values that are not used; its last slot, index k, is
                // overwritten with each combined result in turn.
                double[] next = new double[n - 1];
                int k = 0;
                for (int m = 0; m < n; m++) {
                    if (m != i && m != j) {
                        next[k++] = v[m];
                    }
                }
                // A zero divisor gives NaN, and that branch is skipped instead of recursing on an
                // infinite value.
                for (double r : new double[]{v[i] + v[j], v[i] - v[j], v[i] * v[j], v[j] == 0 ? Double.NaN : v[i] / v[j]}) {
                    next[k] = r;
                    if (!Double.isNaN(r) && reaches24(next, n - 1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void calculatorKeepsPrecedenceAndDivides() {
        assertArrayEquals(new String[]{"14"}, ExpressionCalculator.calculate("2+3*4"));
        assertEquals("20", ExpressionCalculator.calculate("(2+3)*4")[0]);
        assertEquals("-2", ExpressionCalculator.calculate("10-4*3")[0]);
        assertEquals("3.5", ExpressionCalculator.calculate("7/2")[0]);
        assertEquals("2", ExpressionCalculator.calculate("8/2/2")[0]);
        // A trailing percent divides by 100, so 50% evaluates to 0.5.
        assertEquals("0.5", ExpressionCalculator.calculate("50%")[0]);
        // Division by zero gives the string "nan" rather than throwing, and input that is not
        // finished gives an empty first element.
        assertEquals("nan", ExpressionCalculator.calculate("1/(2-2)")[0]);
        assertEquals("", ExpressionCalculator.calculate("3+")[0]);
    }
}
