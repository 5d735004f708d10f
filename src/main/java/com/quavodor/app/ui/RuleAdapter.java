package com.quavodor.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quavodor.app.data.Rule;

import java.util.List;

/**
 * A custom adapter for list of rules. Contains the rules data 
 * Each rule is represented by RuleListItemView which displays information for that rule
 *
 */
@SuppressLint("ViewConstructor")
public class RuleAdapter extends ArrayAdapter<Rule>  {

    public RuleAdapter(Context context, int textViewResourceId, List<Rule> objects) {
        super(context, textViewResourceId, objects);

    }

    /**
     * Removes the first rule with this id; it does nothing when no rule matches.
     */
    public void removeRule(long ruleId) {
        for (int i = 0; i < getCount(); ++i) {
            Rule rule = getItem(i);
            // Unboxes getId() against the primitive id, so values are compared.
            if (rule.getId() == ruleId) {
                remove(rule);
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Rule item = getItem(position);
        // A new view is built every call and convertView is ignored. Any redraw therefore shows
        // the row with its toolbar closed.
        return new RuleListItemView(getContext(), item);
    }

}
