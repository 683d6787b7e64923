/*
 * Tests the expression parser and the Function type on the Rosenbrock function and on the formulas
 * the demos accept. Values, first and second derivatives and fixing one variable are each checked
 * against hand-worked numbers. Malformed text, unbound variables and bad variable names must each
 * raise their own exception. Every parsed formula must also read back the same from its toString
 * text.
 */
package FenbeTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FunctionTest {
    private static final String ROSENBROCK = "100*(y-x^2)^2+(1-x)^2";

    @Test
    public void rosenbrockValueGradientAndHessian() throws Exception {
        Variable x = new Variable("x"), y = new Variable("y");
        Function f = new Function(ROSENBROCK);
        // At (0, 1): 100*(1 - 0)^2 + (1 - 0)^2 = 101.
        assertEquals(101, f.evaluate(x, 0, y, 1), 1e-12);

        VariableSet xy = new VariableSet();
        xy.add(x);
        xy.add(y);
        // A second Variable named x is not added again, so variables compare equal by name and the
        // set holds 2.
        xy.add(new Variable("x"));
        assertEquals(2, xy.size());
        assertEquals(101, f.evaluate(xy, new double[] { 0, 1 }), 1e-12);

        Function fx = f.differentiate(x), fy = f.differentiate(y);
        // f_x = -400x(y - x^2) - 2(1 - x), which is -2 at (0, 1); f_y = 200(y - x^2), which is 200
        // there.
        assertEquals(-2, fx.evaluate(x, 0, y, 1), 1e-12);
        assertEquals(200, fy.evaluate(x, 0, y, 1), 1e-12);
        // f_xx = 1200x^2 - 400y + 2, f_xy = -400x, f_yy = 200, here at (1, 2)
        assertEquals(1200 - 800 + 2, fx.differentiate(x).evaluate(x, 1, y, 2), 1e-9);
        assertEquals(-400, fx.differentiate(y).evaluate(x, 1, y, 2), 1e-9);
        assertEquals(-400, fy.differentiate(x).evaluate(x, 1, y, 2), 1e-9);
        assertEquals(200, fy.differentiate(y).evaluate(x, 1, y, 2), 1e-9);

        // Fixing y = 1 leaves a function of x alone, with its own copy of the variable set.
        Function g = f.evaluateOneVar(y, 1);
        assertEquals(101, g.evaluate(x, 0), 1e-12);
        assertEquals(-2, g.differentiate(x).evaluate(x, 0), 1e-12);
        // The fixed variable y stays in the new function's variable set.
        assertTrue(g.getVariables().contains(y));
        g.addVariable(new Variable("z"));
        assertFalse(f.getVariables().contains(new Variable("z")));
    }

    @Test
    public void badInputThrowsItsException() throws Exception {
        // Each text must throw SyntaxException; fail is reached only if the constructor returns.
        // The cases are: empty text, a dangling operator, an unclosed bracket, a function without
        // brackets, implicit multiplication, a constant called like a function, and an unknown
        // symbol.
        for (String text : new String[] { "", "x+", "2*(x", "sin x", "2x", "pi(2)", "x $ y" }) {
            try {
                new Function(text);
                fail(text);
            } catch (SyntaxException expected) {
            }
        }
        try {
            // Only x is bound, so evaluating needs y and must throw VariableUndefinedException.
            new Function(ROSENBROCK).evaluate(new Variable("x"), 0);
            fail("y is unbound");
        } catch (VariableUndefinedException expected) {
        }
        // Rejected names: the constant pi, the function sin, a leading digit and an embedded
        // space.
        for (String name : new String[] { "pi", "sin", "1a", "x y" }) {
            try {
                new Variable(name);
                fail(name);
            } catch (InvalidVariableNameException expected) {
            }
        }
        try {
            // parseNumber takes a number or a constant, but not an expression.
            Parser.parseNumber("2*x");
            fail("not a number");
        } catch (SyntaxException expected) {
        }
    }

    @Test
    public void grammarOfTheDemoInputs() throws Exception {
        Variable x = new Variable("x"), y = new Variable("y");
        double a = 1.5, b = 2;
        // Each case pairs the text with Java's value at x = 1.5, y = 2. In "-x^2+2^3^2", ^ groups
        // to the right (2^(3^2) = 512), and the unary minus applies after the power (-(x^2)).
        Object[][] cases = {
            { "x^2-2", a * a - 2 },
            { "sqrt(x+2)", Math.sqrt(a + 2) },
            { "1+(2/x)", 1 + 2 / a },
            { "(x^2+2)/(2*x-1)", (a * a + 2) / (2 * a - 1) },
            { "x^2 - 4 * sin(x)", a * a - 4 * Math.sin(a) },
            { "0.5*x^2+2.5*y^2", 0.5 * a * a + 2.5 * b * b },
            { "2*pi*x*(x+y)", 2 * Math.PI * a * (a + b) },
            { "-x^2+2^3^2-x-(y-1)", -a * a + 512 - a - (b - 1) },
            { "exp(x)*ln(y)+log(y)/abs(-x)+cos(e*x)-tan(y)/x",
              Math.exp(a) * Math.log(b) + Math.log(b) / a + Math.cos(Math.E * a) - Math.tan(b) / a },
        };
        for (Object[] c : cases) {
            Function f = new Function((String) c[0]);
            double expected = (Double) c[1];
            assertEquals((String) c[0], expected, f.evaluate(x, a, y, b), 1e-9);
            // The infix text reads back as the same function.
            assertEquals(f.toString(), expected, new Function(f.toString()).evaluate(x, a, y, b), 1e-9);
        }
        // pi counts as a constant, not a variable, so only x and y are left.
        assertEquals(2, new Function("2*pi*x*(x+y)").getVariables().size());
        assertEquals(Math.PI, Parser.parseNumber("pi"), 0);
        // Leading spaces and a minus sign are accepted.
        assertEquals(-3.0, Parser.parseNumber(" -3.0"), 0);
    }
}
