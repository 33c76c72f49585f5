/*
 * Turns a brace-grouped array of equations into one solve call. prepare deletes the array's
 * opening and closing markup and turns each row break into a comma. After the shared pipeline,
 * formatResult splits on commas, strips one outer brace pair from each equation, collects the
 * distinct letters as unknowns and fills the solve template, then doubles each '='.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 方程组
 * LaTeX \left.\begin{array} { c }'a_1 + 'a_2 = 'b\\'a_2 + 'a_3 = 'c\\'a_1 + 'a_3 = 'd \end{array} \right.
 * 计算器 solve({'a_1+'a_2=='b,'a_2+'a_3=='c,'a_1+'a_3=='d},{a,b,c,d})
 */
public class EquationSystemConverter extends LatexConverter {
    private Pattern variablePattern = Pattern.compile("^[a-zA-Z]");

    public EquationSystemConverter(String latex) {
        super(latex);
    }

    @Override
    public String prepare() {
        String latex = getLatex();
        final String rep1 = "\\left.\\begin{array} { c }";
        final String rep2 = "\\left.\\begin{array} { l }";
        final String rep3 = "\\left.\\begin{array} { r }";
        final String rep4 = "\\left\\{ \\begin{array} { l }";
        final String rep5 = "\\left\\{ \\begin{array} { r }";
        final String rep6 = "\\left\\{ \\begin{array} { c }";
        final String rep7 = "\\end{array} \\right.";
        final String rep8 = "\\\\";
        // Every listed opening form is removed whichever one was detected; each literal "\\" row
        // break becomes a comma, leaving rows such as 'a_1+'a_2='b,'a_2+'a_3='c.
        setLatex(latex.replace(rep1, "").replace(rep2, "")
                .replace(rep3, "").replace(rep4, "")
                .replace(rep5, "").replace(rep6, "")
                .replace(rep7, "").replace(rep8, ","));
        return getLatex();
    }

    @Override
    public String formatResult() {
        String latex = getLatex();
        String[] list = latex.split(",");
        String tempstr = "";
        // A single row gives one part, and the text is then left as it is, with no solve wrapping
        // and no '==' conversion; a comma inside an equation would also split it here.
        if (list != null && list.length > 1) {
            for (int i = 0; i < list.length; i++) {
                if (i == 0) {
                    tempstr = tempstr + trimBraces(list[i]);
                } else {
                    tempstr += "," + trimBraces(list[i]);
                }
            }
            if (!TextUtils.isEmpty(tempstr)) {
                // For the example system the unknowns come out as a,b,c,d, in order of first
                // appearance.
                List<String> variableList = collectVariables(tempstr);
                String vars = joinVariables(variableList);
                // joinVariables returns null for an empty list, which skips the wrapping.
                if (!TextUtils.isEmpty(vars)) {
                    tempstr = String.format(MathFeature.Solve.string(), tempstr, vars);
                }
            }
            // Doubling runs after formatting, so a=b becomes a==b inside the solve braces; the
            // template itself contains no '='.
            setLatex(tempstr.replaceAll("=", "=="));
        }
        return getLatex();
    }

    /**
     * Any ASCII letter counts, including letters inside function names; repeats are dropped by a
     * linear search of the list, which keeps first-appearance order.
     */
    List<String> collectVariables(String expr) {
        List<String> clist = new ArrayList<>();
        if (!TextUtils.isEmpty(expr)) {
            int len = expr.length();
            for (int i = 0; i < len; i++) {
                char tempChar = expr.charAt(i);
                Matcher m = variablePattern.matcher(String.valueOf(tempChar));
                if (m.matches()) {
                    if (clist.isEmpty()) {
                        clist.add(String.valueOf(tempChar));
                    } else {
                        boolean isExists = false;
                        for (String log : clist) {
                            if (log.equals(String.valueOf(tempChar))) {
                                isExists = true;
                            }
                        }
                        if (isExists == false) {
                            clist.add(String.valueOf(tempChar));
                        }
                    }
                }
            }
        }
        return clist;
    }

    /**
     * Joins with commas and no trailing separator, so [a,b] gives "a,b"; null or an empty list
     * returns null.
     */
    String joinVariables(List<String> vars) {
        if (vars != null && !vars.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            int index = 0;
            int size = vars.size();
            for (String var : vars) {
                if (index == size - 1) {
                    sb.append(var);
                } else {
                    sb.append(var + ",");
                }
                index++;
            }
            return sb.toString();
        }
        return null;
    }

}
