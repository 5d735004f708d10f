/*
 * Seeds the rule store with starter rules the first time it runs, guarded by the persisted
 * DefaultRulesAdded setting. One short press gets a light Toggle rule when action type 4 is
 * supported and no saved rule already matches that pattern; two short presses get an OpenCamera
 * rule when type 3 is supported; three short presses always get a sound-mode settings rule. Only
 * the single-press rule is checked against existing rules. The flag is written after all saves, so
 * an exception midway leaves it false and the next call seeds again.
 */
package com.quavodor.app.services;

import android.content.Context;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionCamera;
import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.actions.ActionLight;
import com.quavodor.app.actions.ActionSettings;
import com.quavodor.app.data.Rule;
import com.quavodor.app.data.Rule.ShowToastRuleLaunch;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import java.util.ArrayList;

public class DefaultRules {
    /**
     * Adds default actions that are suitable for most devices
     * @param context context to use
     */
    public static void addDefaultRules(Context context) {
        //only do this once
        boolean defaultRulesAdded = PressySettings.getBoolean(context, "DefaultRulesAdded", false);
        if(false == defaultRulesAdded) {
            if(true == ActionFactory.isActionSupported(context, 4)) {
                PressyPattern singlePress = new PressyPattern(PressyButtonPressType.Short);
                ArrayList<Rule> allRules = Rule.getAll(context);

                boolean singlePressActionFound = false;
                // A null or empty list counts as no match; the scan stops at the first rule whose
                // pattern matches one short press.
                if(null != allRules && allRules.size() > 0) {
                    for(Rule rule : allRules) {
                        if(true == rule.getPattern().matches(singlePress)) {
                            singlePressActionFound = true;
                            break;
                        }
                    }
                }
                if(false == singlePressActionFound) {
                    ActionLight action = (ActionLight)ActionFactory.createAction(4);
                    // The action is configured through its serialized form, here the name of the
                    // Toggle constant.
                    action.deserialize(ActionLight.LightAction.Toggle.name());

                    Rule rule = new Rule(context.getString(R.string.default_rule_name_toggle_flashlight), singlePress, action, true , ShowToastRuleLaunch.Default);
                    rule.save(context);
                }
            }
            //rules for devices with camera
            if(true == ActionFactory.isActionSupported(context, 3)) {
                //double press to open camera
                ActionCamera action = (ActionCamera)ActionFactory.createAction(3);
                action.deserialize(ActionCamera.CameraAction.OpenCamera.name());

                // The constructor supplies the first press and each addPress appends one, so this
                // pattern is two short presses; the one below is three.
                PressyPattern doublePress = new PressyPattern(PressyButtonPressType.Short);
                doublePress.addPress(PressyButtonPressType.Short);

                Rule rule = new Rule(context.getString(R.string.default_rule_name_take_picture), doublePress, action, true , ShowToastRuleLaunch.Default);
                rule.save(context);
            }
            //toggle sound mode
            ActionSettings action = (ActionSettings)ActionFactory.createAction(12);
            action.setSettingToExecute(ActionSettings.SettingToExecute.Sound);
            PressyPattern twoPresses = new PressyPattern(PressyButtonPressType.Short);
            twoPresses.addPress(PressyButtonPressType.Short);
            twoPresses.addPress(PressyButtonPressType.Short);
            Rule rule = new Rule(context.getString(R.string.default_rule_name_toggle_sound_mode), twoPresses, action, true , ShowToastRuleLaunch.Default);
            rule.save(context);

            // Written last, after every save has returned, so the seeding counts as done only when
            // all rules were stored.
            PressySettings.setBoolean(context, "DefaultRulesAdded", true);
        }
    }
}
