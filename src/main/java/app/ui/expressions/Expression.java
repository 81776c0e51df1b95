/*
 * Turns a textual expression into a value string and pushes it to a listener whenever something it
 * depends on changes. The constructor sorts the text into one kind: conditional, concatenation,
 * literal, variable reference or numeric formula. It builds child Expressions or AnimatedValues
 * for the parts, and evaluate recomputes from them. Children and AnimatedValues call back into
 * evaluate, so a changed variable ripples up through nested expressions to the outermost listener.
 */
package app.ui.expressions;

import app.image.animation.RenderContext;
import app.reveal.binding.BindingValueListener;
import java.util.ArrayList;

public class Expression implements BindingValueListener, AnimatedValue.AttributeCallback {
    public static final int NO_OP = 0;
    public static final int LITERAL = 1;
    public static final int COMBINE = 4;
    /**
     * BINDING is the kind given to ifelse conditionals, and NO_OP the kind given to @ or #
     * variable references.
     */
    public static final int BINDING = 2;
    public static final int FORMULA = 3;
    public boolean ready;
    public RenderContext context;
    public String value;
    public String expression;
    public ArrayList<AnimatedValue> conditions;
    public ArrayList<Object> branches;
    public ArrayList<Expression> terms;
    public ValueListener listener;
    public int kind;
    public AnimatedValue binding;

    public interface ValueListener {
        void onValue(String value);
    }

    public Expression(RenderContext contextIn, String exp, ValueListener listener) {
        context = contextIn;
        this.expression = exp;
        this.listener = listener;
        if (exp.isEmpty()) {
            value = "";
        } else {
            char start = exp.charAt(0);
            // Tested first, so the arguments of a conditional may contain '+' without the whole
            // text becoming a concatenation.
            if (exp.startsWith("ifelse")) {
                int offset = exp.indexOf('(');
                String type = exp.substring(0, offset);
                // Takes everything between the first '(' and the last character, which is dropped
                // as the closing parenthesis.
                String inner = exp.substring(offset + 1, exp.length() - 1);
                ArrayList<String> substrings = AnimatedValue.splitArguments(inner);
                if (type.equals("ifelse")) {
                    kind = BINDING;
                    conditions = new ArrayList<>();
                    branches = new ArrayList<>();

                    // Arguments come in condition and branch pairs followed by one fallback. For
                    // a, 'x', b, 'y', 'z' the loop runs for i=0 and i=2, and 'z' is added after
                    // it.
                    int len = substrings.size() - 1;
                    for (int i = 0; i < len; i += 2) {
                        AnimatedValue condition = new AnimatedValue(contextIn, null,
                                substrings.get(i), 0, this, false);
                        conditions.add(condition);

                        String item = substrings.get(i + 1);
                        if (item.contains("'")) {
                            // a quoted string
                            branches.add(item.substring(1, item.length() - 1));
                        } else {
                            branches.add(new Expression(contextIn, item, updateListener));
                        }
                    }
                    String item = substrings.get(substrings.size() - 1);
                    if (item.contains("'")) {
                        // a quoted string
                        branches.add(item.substring(1, item.length() - 1));
                    } else {
                        branches.add(new Expression(contextIn, item, updateListener));
                    }
                }
            } else if (exp.contains("+")) {
                kind = COMBINE;
                // '+' becomes '~' because String.split takes a regex, and spaces are removed from
                // every term. For example, "a + 'b'" gives the terms a and 'b' and the value ab.
                exp = exp.replace(" ", "").replace("+", "~");
                terms = parseTerms(exp);
            } else if (start=='\'') {
                kind = LITERAL;
                value = exp.substring(1, exp.length()-1);
            } else if (start=='@' || start=='#') {
                kind = NO_OP;
                expression = exp.substring(1);
                // The expression is registered under the bare name, and evaluate reads it through
                // variableStore.resolve.
                contextIn.registerExpression(expression, this);
            } else if (exp.contains("#")) {

                kind = FORMULA;
                binding = new AnimatedValue(contextIn, null, exp,
                        0, this, false);
            } else {
                kind = LITERAL;
                value = exp;
            }
        }
        // Set only after all parts exist, so callbacks fired while they were built are ignored.
        // The evaluate call then reports the first value.
        ready = true;
        evaluate();
    }

    @Override
    public void onValueSet(String attributeName, String value) {
        evaluate();
    }

    /**
     * Field initializers run before the constructor body, so this exists when the constructor
     * hands it to child expressions. A change in any child recomputes this expression.
     */
    public ValueListener updateListener = new ValueListener(){
        @Override
        public void onValue(String value) {
            evaluate();
        }
    };

    public final void evaluate() {
        if (!ready) {
            return; // callbacks during construction are ignored
        }
        switch (kind) {
            case LITERAL: // no compute
                break;
            case NO_OP:
                value = context.variableStore.resolve(expression);
                break;
            case BINDING:
                resolveConditional();
                break;
            case FORMULA:
                // The cast truncates toward zero, so 2.7 becomes "2".
                value = "" +(int)binding.getValue();
                break;
            case COMBINE: {
                value = "";
                for (Expression t:terms) {
                    value += t.getValue();
                }
                break;
            }
        }
        // A null, for example from resolve, is reported as an empty string.
        if (value==null) {
            value = "";
        }
        if (listener!=null) {
            listener.onValue(value);
        }
    }

    public final ArrayList<Expression> parseTerms(String exp) {
        ArrayList<Expression> terms = new ArrayList<>();
        String[] split = exp.split("~");
        for (int i=0;i<split.length;i++) {
            terms.add(new Expression(context, split[i],updateListener));
        }
        return terms;
    }

    @Override
    public void onPropertyChanged(String var,float value) {
        evaluate();
    }

    public final void resolveConditional() {
        int conditionCount = conditions.size();

        // the last branch is the fallback when no condition holds
        Object option = branches.get(conditionCount);
        // The fallback is set first. It is then replaced by the branch of the first condition, in
        // order, whose value is nonzero. With a=0 and b=1 in the example above, the result is y.
        value = (option instanceof String) ? (String)option
                : ((Expression)option).getValue();

        for (int i=0;i<conditionCount;i++) {
            float v = conditions.get(i).getValue();
            if (v!=0) {
                Object selectOption = branches.get(i);
                value = (selectOption instanceof String) ? (String)selectOption
                        : ((Expression)selectOption).getValue();
                break;
            }
        }
    }


    public String getValue() {
        return value==null?"":value;
    }
}
