/*
 * Binds variables to a list of string items chosen by index, as in the VarArray example at the
 * end. parseBindings fills two pairs of parallel lists: vars with indexes, and values with
 * valueBindings, where items containing "@" become Expression objects with this as listener. At
 * the closing VarArray tag, each variable gets an AnimatedValue named "<var>.index" with this as
 * its callback. onPropertyChanged copies the chosen item into the variable, and onValue refreshes
 * a changed item and re-applies every index.
 */
package app.reveal.binding;

import java.util.ArrayList;
import java.util.Iterator;

import app.image.animation.RenderContext;
import app.ui.expressions.AnimatedValue;
import app.ui.expressions.Expression;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExpressionBinder implements AnimatedValue.AttributeCallback, Expression.ValueListener {
    public ArrayList<VarDefinition> vars = null;
    public ArrayList<String> values = null;
    public ArrayList<String> indexes = null;
    public ArrayList<Expression> valueBindings = null;
    public ArrayList<AnimatedValue> indexBindings = null;
    public RenderContext host;
    public String varType;

    public ExpressionBinder(RenderContext host) {
        this.host = host;
        vars = new ArrayList<VarDefinition>();
        indexes = new ArrayList<String>();
        values = new ArrayList<String>();
        valueBindings = new ArrayList<Expression>();
        indexBindings = new ArrayList<AnimatedValue>();
    }

	@Override
	public void onPropertyChanged(String name, float value) {
        // Drops the last dot-separated suffix, so "state.index" targets the variable "state". Only
        // the first matching variable is set, and only for values in [0, values.size()); the float
        // is truncated. Example: with items drop, red, green, 1.7 selects "red", while 3 or -0.5
        // changes nothing.
        String target = name.substring(0, name.lastIndexOf('.'));
        for (int j = 0; j < vars.size(); j++) {
            VarDefinition dec = (VarDefinition) vars.get(j);
            if (dec.getName().equals(target) && value >= 0.0f && value < values.size()) {
                dec.setValue((String) values.get((int) value));
                return;
            }
        }
	}

	@Override
	public void onValue(String value) {
        // Finds the first item expression whose current value equals the new value and overwrites
        // that slot in values. Null literal slots still count, so index stays aligned with values.
        // If nothing matches, values is unchanged, but every index is still re-applied below.
        int index = 0;
        Iterator it = valueBindings.iterator();
        while (it.hasNext()) {
            Expression v = (Expression) it.next();
            if (v == null || !v.getValue().equals(value)) {
                index++;
            } else {
                values.remove(index);
                values.add(index, value);
                break;
            }
        }

        Iterator iterator = indexBindings.iterator();
        while (iterator.hasNext()) {
            AnimatedValue v = (AnimatedValue) iterator.next();
            onPropertyChanged(v.name, v.getValue());
        }
	}

    public boolean parseBindings(final XmlPullParser parser) {
        int eventType;
        // The parser must be on the VarArray start tag, because its type attribute is read before
        // advancing and is then copied to every Var.
        this.varType = parser.getAttributeValue(null, "type");
        try {
            while ((eventType = parser.next()) != 1) {
                if (eventType != 2) {
                    if (eventType == 3 && parser.getName().equals("VarArray")) {
                        for (int i = 0; i < vars.size(); i++) {
                            VarDefinition dec = (VarDefinition)vars.get(i);
                            // indexes.get(i) belongs to the i-th Var, so vars and indexes must
                            // stay the same length.
                            this.indexBindings.add(new AnimatedValue(this.host, dec.getName() + ".index", (String)this.indexes.get(i), 0.0f, this,false));
                        }
                        return true;
                    }
                } else if (parser.getName().equals("Var")) {
                    String id  = parser.getAttributeValue(null, "name");
                    // A variable already in host.variableStore is reused, so other bindings share
                    // the same object; only names that are missing get created and registered.
                    VarDefinition dec = host.variableStore.getVariable(id);
                    if (dec == null) {
                        dec = new VarDefinition(host, id);
                        host.variableStore.addVariable(dec);
                    }
                    dec.type = this.varType;
                    this.vars.add(dec);
                    this.indexes.add(parser.getAttributeValue(null, "index"));
                } else if (parser.getName().equals("Item")) {
                    // An Item without a value attribute yields null here; the NullPointerException
                    // is caught below, and parseBindings returns false.
                    String value = parser.getAttributeValue(null, "value");
                    if (value.contains("@")){
                        Expression v = new Expression(this.host, value, this);
                        this.values.add(v.getValue());
                        this.valueBindings.add(v);
                    } else {
                        this.values.add(value);
                        // The null placeholder keeps valueBindings as long as values, which
                        // onValue relies on when it counts positions.
                        this.valueBindings.add(null);
                    }
                } else {
                    continue;
                }
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

/**
 *
 *
<VarArray>
  <Var name="state" index="@bar" ></Var>
  <Item value="drop"></Item>
  <Item value="red"></Item>
  <Item value="green"></Item>
</VarArray>
 *
 */
}
