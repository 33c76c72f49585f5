/*
 * Feeds LaTeX strings through ConverterFactory and the returned LatexTransfer's convert and
 * getLatex, pinning the calculator expression each kind of input becomes: plain arithmetic,
 * expressions wrapped in expand, equations and systems turned into solve, definite and indefinite
 * integrals, and determinants. An empty input gets no converter at all.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConverterFactoryTest {

    /**
     * Fails with NullPointerException when create returns null, as it does for an empty string.
     */
    private static String convert(String latex) {
        LatexTransfer transfer = ConverterFactory.create(latex);
        transfer.convert();
        return transfer.getLatex();
    }

    @Test
    public void convertsEachKindToCalculatorExpression() {
        assertEquals("1+2^(3)", convert("1+2^{3}"));
        assertEquals("expand((1)/(2)+1)", convert("\\frac{1}{2}+1"));
        // A single equation: spaces are dropped, = becomes == and the equation and unknowns go in
        // braces.
        assertEquals("solve({a+b==1},{a})", convert("a + b = 1"));
        assertEquals("solve({x+y==3,x-y==1},{x,y})",
                convert("\\left\\{ \\begin{array} { l }x + y = 3\\\\x - y = 1 \\end{array} \\right."));
        // The bounds after _ and ^ become the range {x,0,1}, its variable taken from the
        // differential d x.
        assertEquals("nintegrate((a+b)^2,{x,0,1})", convert("\\int _ {0}^{1} (a + b)^2 d x"));
        assertEquals("integrate(x^2, x)", convert("\\int x^2 d x"));
        assertEquals("det({{1,2},{3,4}})", convert("\\left| \\begin{array} {ll}1&2\\\\3&4\\end{array} \\right|"));
        assertNull(ConverterFactory.create(""));
    }

    @Test
    public void squareRootAndIntegralDifferential() {
        assertEquals("expand(sqrt(2)+1)", convert("\\sqrt{2}+1"));
        // the differential is the last "d ", after a "d " of the integrand
        assertEquals("nintegrate(x+d,{x,0,1})", convert("\\int _ {0}^{1} x + d d x"));
        assertEquals("integrate(x+d, x)", convert("\\int x + d d x"));
        // without a differential the integrand is kept whole
        assertEquals("nintegrate(x^2,{,0,1})", convert("\\int _ {0}^{1} x^2"));
    }
}
