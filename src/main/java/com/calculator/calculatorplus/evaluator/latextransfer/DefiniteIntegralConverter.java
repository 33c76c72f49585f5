/*
 * Turns a definite integral into a numeric-integration call. prepare strips the integral sign and
 * takes the variable from after the last "d ", groupExponents cuts off the limits at the first
 * caret and keeps only the integrand, and formatResult fills the template with the integrand and
 * "variable,lower,upper". The fields carry state between these steps, so they depend on convert's
 * order.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

/**
 * 定积分
 * LaTeX \int _ {0}^{1} ('a + b')^2 d x
 * 计算器 nintegrate(('a+b')^2,{x,0,1})
 */
public class DefiniteIntegralConverter extends LatexConverter {
    private String variable;
    private String expression;

    public DefiniteIntegralConverter(String latex) {
        super(latex);
    }

    @Override
    public String prepare() {
        String operator = "\\int _ ";
        String latex = getLatex();
        String var = "d ";
        latex = latex.replace(operator, "");
        int index = latex.lastIndexOf(var);
        variable = index == -1 ? "" : latex.substring(index + var.length()).trim();
        setLatex(index == -1 ? latex : latex.substring(0, index));
        return getLatex();
    }

    @Override
    String groupExponents() {
        String latex = getLatex();
        String var = "^";
        int index = latex.indexOf(var);
        if (index == -1) {
            return super.groupExponents();
        }
        // For {0}^{1}('a+b')^2 the caret is at 3, so the lower limit is 0, the upper limit {1}
        // ends at its balancing brace, and ('a+b')^2 is left as the integrand, giving x,0,1 with
        // variable x.
        String leftstr = latex.substring(0, index);
        String rightstr = latex.substring(index + 1, latex.length());
        String a = replaceBraces(trimBraces(leftstr));
        int rindex = findClosingBrace(rightstr, 0);
        String b = rightstr.substring(0, rindex + 1);
        String rest = rightstr.substring(rindex + 1, rightstr.length());
        b = replaceBraces(trimBraces(b));
        expression = variable + "," + a + "," + b;
        setLatex(rest);
        return getLatex();
    }

    @Override
    public String formatResult() {
        String latex = getLatex();
        setLatex(String.format(MathFeature.NIntegrate.string(), latex, expression));
        return getLatex();
    }

}
