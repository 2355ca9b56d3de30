package com.melrerel.internal.push.buttons.category;

import java.util.List;

/**
 * A named set of notification buttons, read with Gson from the bundled asset
 * melrerel_categories.json, a JSON array:
 * <pre>
 * [{"name":"yes_no","buttons":[
 *     {"title":"Yes","localizedTitles":{"de":"Ja"}},
 *     {"title":"No","localizedTitles":{"de":"Nein"},"isDestructive":true}]}]
 * </pre>
 */
public class Category {

    private String name;
    /**
     * Null when the JSON has no "buttons" key; positions pair with the push's "buttons" array.
     */
    private List<Button> buttons;

    public String getName() {
        return name;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
