/*
 * Reads text by recursive descent, with one method per grammar rule, all moving a shared cursor
 * pos through text. peek skips spaces before each look, so callers always see the next real
 * character. Trees are built with constructors, so 2*3 stays a product. Only negation and function
 * calls go through Call.of and fold, so -3 and sin(0) become constants.
 */
package FenbeTra;

import java.util.Arrays;

/**
 * Reads infix text into an expression tree. The grammar, loosest binding first:
 * <pre>
 *   sum     = product { ("+" | "-") product }
 *   product = unary { ("*" | "/") unary }
 *   unary   = ("-" | "+") unary | power
 *   power   = primary [ "^" unary ]          (so -x^2 is -(x^2) and 2^3^2 is 2^(3^2))
 *   primary = number | "pi" | "e" | name | function "(" sum ")" | "(" sum ")"
 * </pre>
 * Functions are sqrt, sin, cos, tan, exp, ln, log (natural logarithm) and abs. Spaces are
 * ignored.
 */
public class Parser {
    private final String text;
    private int pos;

    private Parser(String text) {
        this.text = text;
    }

    /**
     * Reads a text without variables, such as "-3.0", "pi" or "2*pi/3", as a number.
     */
    public static double parseNumber(String text) throws SyntaxException {
        Expression expression = parse(text);
        VariableSet variables = new VariableSet();
        expression.collectVariables(variables);
        // A text that uses any variable, such as "2*x", is rejected before evaluation.
        if (variables.size() > 0)
            throw new SyntaxException("Not a number: " + text);
        try {
            return expression.value(java.util.Collections.emptyMap());
        } catch (VariableUndefinedException e) {
            throw new SyntaxException(e.getMessage());
        }
    }

    static Expression parse(String text) throws SyntaxException {
        if (text == null)
            throw new SyntaxException("No expression");
        Parser parser = new Parser(text);
        Expression expression = parser.sum();
        // Leftover text after a complete sum is an error, so "2 3" fails at the 3.
        if (parser.peek() != 0)
            throw parser.error();
        return expression;
    }

    static boolean isReserved(String name) {
        return name.equals("pi") || name.equals("e") || Arrays.asList(Call.NAMES).contains(name);
    }

    /** The next character that is not a space, or 0 at the end. */
    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private boolean accept(char c) {
        if (peek() != c)
            return false;
        pos++;
        return true;
    }

    private SyntaxException error() {
        // Reports a 1-based column; peek has already stepped over spaces, so the column points at
        // the offending character.
        return new SyntaxException(pos < text.length()
            ? "Unexpected '" + text.charAt(pos) + "' at " + (pos + 1) + " in " + text
            : "Unexpected end of " + text);
    }

    private Expression sum() throws SyntaxException {
        Expression e = product();
        for (char c = peek(); c == '+' || c == '-'; c = peek()) {
            pos++;
            // The loop nests earlier terms on the left, so a-b-c becomes (a-b)-c.
            e = c == '-' ? new Subtract(e, product()) : new Operation(c, e, product());
        }
        return e;
    }

    private Expression product() throws SyntaxException {
        Expression e = unary();
        for (char c = peek(); c == '*' || c == '/'; c = peek()) {
            pos++;
            e = c == '*' ? new Multiply(e, unary()) : new Operation(c, e, unary());
        }
        return e;
    }

    private Expression unary() throws SyntaxException {
        if (accept('-'))
            return Call.of("-", unary());
        if (accept('+'))
            return unary();
        Expression base = primary();
        // The exponent is read as a unary, not a power, so -x^2 is -(x^2), 2^-1 is accepted, and
        // 2^3^2 recurses into 2^(3^2).
        return accept('^') ? new Operation('^', base, unary()) : base;
    }

    private Expression primary() throws SyntaxException {
        char c = peek();
        // peek has already skipped spaces, so start marks the first real character of the token.
        int start = pos;
        if (accept('(')) {
            Expression e = sum();
            if (!accept(')'))
                throw error();
            return e;
        }
        if (Character.isDigit(c) || c == '.') {
            // Digits and dots are taken greedily, so "1.2.3" is scanned whole and then rejected by
            // parseDouble.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
                pos++;
            // An exponent such as 1.5E-3 only when digits follow, so "2e" is not read as one.
            if (pos + 1 < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
                int p = pos + 1;
                if (text.charAt(p) == '+' || text.charAt(p) == '-')
                    p++;
                // 2e3 reads as 2000. In 2ex no digit follows the e, so the number ends at 2 and
                // the leftover e makes parse fail.
                if (p < text.length() && Character.isDigit(text.charAt(p))) {
                    pos = p;
                    while (pos < text.length() && Character.isDigit(text.charAt(pos)))
                        pos++;
                }
            }
            try {
                return new Constant(Double.parseDouble(text.substring(start, pos)));
            } catch (NumberFormatException e) {
                // Rewinds so that the error points at the start of the bad number.
                pos = start;
                throw error();
            }
        }
        if (!Character.isLetter(c))
            throw error();
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
            pos++;
        String name = text.substring(start, pos);
        // pi and e are matched before the reserved-name test, since they are reserved too but take
        // no parentheses.
        if (name.equals("pi"))
            return new Constant(Math.PI, name);
        if (name.equals("e"))
            return new Constant(Math.E, name);
        if (isReserved(name)) {
            if (!accept('('))
                throw error();
            Expression argument = sum();
            if (!accept(')'))
                throw error();
            // log is stored as ln, so it prints back as ln(...).
            return Call.of(name.equals("log") ? "ln" : name, argument);
        }
        try {
            // Character.isLetter accepts letters outside A-Z, which Variable's pattern rejects,
            // and that rejection is turned into a SyntaxException here.
            return new Variable(name);
        } catch (InvalidVariableNameException e) {
            throw new SyntaxException(e.getMessage());
        }
    }
}
