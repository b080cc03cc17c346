/*
 * Parses and evaluates an arithmetic string by recursive descent over the space-stripped text,
 * with one shared cursor, pos. calculate starts at sum, which adds and subtracts products. product
 * multiplies and divides factors. factor reads a number, a bracketed sum or a negation, then any %
 * suffixes, so each level binds tighter than the one above it. Every parse failure ends as an
 * IllegalArgumentException, which calculate turns into the empty answer.
 */
package expression;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Evaluates a calculator expression: numbers, + - * / with the usual precedence, brackets, unary
 * minus and a postfix % (hundredths). The value comes back as text in element 0, rounded to 12
 * significant digits ("24", "3.5"); "nan" when it has none (division by zero) and "" when the text
 * is no complete expression.
 */
public class ExpressionCalculator {
    private final String text;
    private int pos;

    private ExpressionCalculator(String text) {
        this.text = text.replace(" ", "");
    }

    public static String[] calculate(String expression) {
        ExpressionCalculator parser = new ExpressionCalculator(expression);
        try {
            double value = parser.sum();
            // When sum returns before the end, some text is left that the grammar cannot take. For
            // "2)", sum returns 2 with ')' unread, so the answer is "".
            if (parser.pos != parser.text.length()) {
                return new String[]{""};
            }
            // In double arithmetic 1/0 gives Infinity and 0/0 gives NaN; both are reported as
            // "nan".
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return new String[]{"nan"};
            }
            // new BigDecimal(double) keeps the exact binary value, so rounding to 12 significant
            // digits hides float noise: 0.1+0.2 is 0.30000000000000004 and comes out as "0.3".
            BigDecimal result = new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros();
            // toPlainString avoids exponent form, so 1E+20 is written out in digits.
            return new String[]{result.signum() == 0 ? "0" : result.toPlainString()};
        } catch (IllegalArgumentException e) {
            return new String[]{""};
        }
    }

    private double sum() {
        double value = product();
        while (pos < text.length() && (peek() == '+' || peek() == '-')) {
            // The operator is consumed before the right operand is parsed, and the loop folds left
            // to right: "8-2-1" is (8-2)-1 = 5, and "2+3*4" gets 12 from product before the add,
            // giving 14.
            value = text.charAt(pos++) == '+' ? value + product() : value - product();
        }
        return value;
    }

    private double product() {
        double value = factor();
        while (pos < text.length() && (peek() == '*' || peek() == '/')) {
            value = text.charAt(pos++) == '*' ? value * factor() : value / factor();
        }
        return value;
    }

    private double factor() {
        double value;
        // Unary minus recurses, so "--3" is 3; the inner call applies its own % suffixes first, so
        // "-50%" is -0.5.
        if (peek() == '-') {
            pos++;
            return -factor();
        } else if (peek() == '(') {
            pos++;
            value = sum();
            if (peek() != ')') {
                throw new IllegalArgumentException("missing )");
            }
            pos++;
        } else {
            int start = pos;
            while (pos < text.length() && (Character.isDigit(peek()) || peek() == '.')) {
                pos++;
            }
            // An empty or malformed digit run, as in "+3", "*2" or "1.2.3", makes parseDouble
            // throw NumberFormatException, an IllegalArgumentException that calculate answers with
            // "".
            value = Double.parseDouble(text.substring(start, pos));
        }
        // Each % divides by 100 again: "50%" is 0.5 and "200*10%" is 20.
        while (pos < text.length() && peek() == '%') {
            pos++;
            value /= 100;
        }
        return value;
    }

    /**
     * Reading past the end throws, which is how cut-off input such as "2+" or "(3" fails.
     */
    private char peek() {
        if (pos >= text.length()) {
            throw new IllegalArgumentException("unexpected end");
        }
        return text.charAt(pos);
    }
}
