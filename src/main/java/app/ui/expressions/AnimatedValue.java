/*
 * Holds one numeric scene attribute. The constructor binds the value to each '#' or '@' variable
 * its expression names. A change in any of them arrives through onValueSet, re-evaluates the
 * expression with the inner Parser, and through setValue notifies the callbacks when the result
 * differs. The Parser reads variables from the context's variable store each time it evaluates. A
 * RuntimeException during parsing falls back to defaultValue, and scaled values are multiplied by
 * the context's scale after either result.
 */
package app.ui.expressions;

import java.util.ArrayList;

import app.image.animation.RenderContext;
import app.reveal.binding.BindingValueListener;

/**
 * A numeric scene attribute given as a number or a formula over '#'/'@' variables; it is
 * re-evaluated when a variable it reads changes and tells its callbacks the new value.
 */
public class AnimatedValue implements BindingValueListener {

    /** Receives the name and the new value of a changed attribute. */
    public interface AttributeCallback {
        void onPropertyChanged(String name, float value);
    }

    public RenderContext context;
    public String name;
    /** The expression as written in the scene XML; null when the attribute is absent. */
    public String value;
    /**
     * Used when the expression is null, blank or fails, before any scaling.
     */
    public float defaultValue;
    public boolean scaled;
    /**
     * The last evaluated or set value; getValue returns it without re-evaluating.
     */
    public float current;
    public ArrayList<AttributeCallback> callbacks = new ArrayList<>();

    public AnimatedValue(RenderContext context, String name, String exp, float defaultValue, AttributeCallback callback, boolean scaled) {
        this.context = context;
        this.name = name;
        this.value = exp;
        this.defaultValue = defaultValue;
        this.scaled = scaled;
        if (callback != null) {
            callbacks.add(callback);
        }
        // Binding needs a context with a variable store; a name used twice, as in "#a+#a", calls
        // bind twice.
        if (exp != null && context != null && context.variableStore != null) {
            // every variable named in the formula re-evaluates this value when it changes
            for (String var : variableNames(exp)) {
                context.variableStore.bind(var, this);
            }
        }
        // Set directly, so the constructor notifies no callback.
        current = evaluate();
    }

    public void addCallback(AttributeCallback callback) {
        // A callback already in the list is not added again.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public float getValue() {
        return current;
    }

    /** Sets the value as it is (already scaled) and notifies the callbacks when it changed. */
    public void setValue(float v) {
        // Exact float comparison: an equal result sends no notification.
        if (v == current) {
            return;
        }
        current = v;
        // Iterates a copy, so a callback may add or remove callbacks while being notified without
        // a ConcurrentModificationException.
        for (AttributeCallback cb : new ArrayList<>(callbacks)) {
            cb.onPropertyChanged(name, v);
        }
    }

    /** Re-evaluates the expression. */
    public void update(String originValue, String newValue) {
        // Both arguments are ignored; the whole expression is re-evaluated with the current
        // variable values.
        setValue(evaluate());
    }

    @Override
    public void onValueSet(String originValue, String newValue) {
        update(originValue, newValue);
    }

    public final float evaluate() {
        float v = defaultValue;
        if (value != null && !value.trim().isEmpty()) {
            try {
                v = (float) new Parser(value).parse();
            } catch (RuntimeException e) {
                v = defaultValue;
            }
        }
        // Applied to the fallback too: default 10 with scale 2 gives 20.
        if (scaled && context != null) {
            v *= context.scale;
        }
        return v;
    }

    /**
     * Splits a function's argument list on the commas that are outside parentheses and quotes, so
     * "a,f(b,c),'d,e'" gives three arguments.
     */
    public static ArrayList<String> splitArguments(String args) {
        ArrayList<String> result = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        // Quotes toggle on each apostrophe and disable paren counting: "x, (y,z)" gives "x" and
        // "(y,z)"; an empty string gives one empty argument.
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                result.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        result.add(args.substring(start).trim());
        return result;
    }

    /** The names after each '#' or '@' in the expression. */
    public static ArrayList<String> variableNames(String exp) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < exp.length(); i++) {
            char c = exp.charAt(i);
            if (c == '#' || c == '@') {
                int j = i + 1;
                while (j < exp.length() && isNameChar(exp.charAt(j))) j++;
                // A lone '#' adds nothing; "#a.b*@c+2" gives "a.b" and "c". Setting i to j - 1
                // resumes the scan right after the name.
                if (j > i + 1) names.add(exp.substring(i + 1, j));
                i = j - 1;
            }
        }
        return names;
    }

    public static boolean isNameChar(char c) {
        // Dots count as name characters, so "a.b" is one variable name.
        return Character.isLetterOrDigit(c) || c == '_' || c == '.';
    }

    /** Recursive-descent evaluation of numbers, variables, operators and a few functions. */
    public final class Parser {
        public final String s;
        public int pos;

        public Parser(String s) {
            this.s = s;
        }

        /**
         * Precedence rises down the chain or, and, compare, sum, product, unary, primary; any text
         * left over throws, so "2 3" falls back to the default.
         */
        public double parse() {
            double v = or();
            skip();
            if (pos < s.length()) throw new IllegalArgumentException(s);
            return v;
        }

        /**
         * Only spaces are skipped; a tab stops parsing.
         */
        public void skip() {
            while (pos < s.length() && s.charAt(pos) == ' ') pos++;
        }

        public boolean eat(String op) {
            skip();
            // Prefix match, so callers must try longer operators first, as compare does with ">="
            // before ">".
            if (s.startsWith(op, pos)) {
                pos += op.length();
                return true;
            }
            return false;
        }

        public double or() {
            double v = and();
            while (eat("||")) {
                double r = and();
                // Truth values are 1 and 0, and both sides are always evaluated.
                v = (v != 0 || r != 0) ? 1 : 0;
            }
            return v;
        }

        public double and() {
            double v = compare();
            while (eat("&&")) {
                double r = compare();
                v = (v != 0 && r != 0) ? 1 : 0;
            }
            return v;
        }

        /**
         * Takes at most one comparison: "1<2<3" leaves "<3" unread, so parse throws.
         */
        public double compare() {
            double v = sum();
            if (eat("==")) return v == sum() ? 1 : 0;
            if (eat("!=")) return v != sum() ? 1 : 0;
            if (eat(">=")) return v >= sum() ? 1 : 0;
            if (eat("<=")) return v <= sum() ? 1 : 0;
            if (eat(">")) return v > sum() ? 1 : 0;
            if (eat("<")) return v < sum() ? 1 : 0;
            return v;
        }

        public double sum() {
            double v = product();
            while (true) {
                // Left to right: "8-3-2" gives 3.
                if (eat("+")) v += product();
                else if (eat("-")) v -= product();
                else return v;
            }
        }

        public double product() {
            double v = unary();
            while (true) {
                // Division by zero gives infinity or NaN rather than an error; % is Java's
                // remainder, so 7.5 % 2 is 1.5.
                if (eat("*")) v *= unary();
                else if (eat("/")) v /= unary();
                else if (eat("%")) v %= unary();
                else return v;
            }
        }

        public double unary() {
            // Recursive, so "2--3" gives 5.
            if (eat("-")) return -unary();
            if (eat("!")) return unary() == 0 ? 1 : 0;
            return primary();
        }

        public double primary() {
            skip();
            if (eat("(")) {
                double v = or();
                // A missing ')' is tolerated: "(1+2" gives 3.
                eat(")");
                return v;
            }
            // Throws at the end of the text, as in "1+", which makes evaluate fall back.
            char c = s.charAt(pos);
            if (c == '#' || c == '@') {
                int start = ++pos;
                while (pos < s.length() && isNameChar(s.charAt(pos))) pos++;
                String var = context.variableStore.resolve(s.substring(start, pos));
                try {
                    // A null or non-numeric variable value yields 0.
                    return Double.parseDouble(var);
                } catch (RuntimeException e) {
                    return 0;
                }
            }
            int start = pos;
            // A letter starts a function name; without parentheses the function gets no arguments
            // and most then throw.
            if (Character.isLetter(c)) {
                while (pos < s.length() && isNameChar(s.charAt(pos))) pos++;
                String fn = s.substring(start, pos);
                ArrayList<Double> args = new ArrayList<>();
                if (eat("(")) {
                    if (!eat(")")) {
                        do {
                            args.add(or());
                        } while (eat(","));
                        eat(")");
                    }
                }
                return call(fn, args);
            }
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
            // Digits and dots only: "1.2.3" or an unexpected character such as "$" throws
            // NumberFormatException.
            return Double.parseDouble(s.substring(start, pos));
        }

        public double call(String fn, ArrayList<Double> a) {
            switch (fn) {
                case "ifelse":
                    // condition, value pairs and a trailing fallback
                    for (int i = 0; i + 1 < a.size(); i += 2) {
                        // ifelse(0,5,1,7,9) gives 7; ifelse(0,5,9) gives 9; ifelse(0,5) gives 0.
                        if (a.get(i) != 0) return a.get(i + 1);
                    }
                    return a.size() % 2 == 1 ? a.get(a.size() - 1) : 0;
                // One side is unboxed with doubleValue so == and != compare numbers, not Double
                // references.
                case "eq": return a.get(0).doubleValue() == a.get(1) ? 1 : 0;
                case "ne": return a.get(0).doubleValue() != a.get(1) ? 1 : 0;
                case "gt": return a.get(0) > a.get(1) ? 1 : 0;
                case "ge": return a.get(0) >= a.get(1) ? 1 : 0;
                case "lt": return a.get(0) < a.get(1) ? 1 : 0;
                case "le": return a.get(0) <= a.get(1) ? 1 : 0;
                case "min": return Math.min(a.get(0), a.get(1));
                case "max": return Math.max(a.get(0), a.get(1));
                case "abs": return Math.abs(a.get(0));
                // Truncates toward zero: -2.7 gives -2.
                case "int": return (int) a.get(0).doubleValue();
                // Unknown names and missing arguments both throw, which evaluate turns into the
                // default value.
                default: throw new IllegalArgumentException(fn);
            }
        }
    }
}
