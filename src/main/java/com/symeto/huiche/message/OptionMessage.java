/*
 * Holds three independent lists. Color has only a name, while Model and Source each pair an int id
 * with a name.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 选项列表 (a=optionlist): 颜色、车型、车源。Gson fills the three lists.
 */
public class OptionMessage extends TokenResult {
    /**
     * A list stays null when its key is missing from the reply. The getters return the same lists.
     */
    private List<Color> color;
    private List<Model> model;
    private List<Source> source;

    public List<Color> getColor() {
        return color;
    }

    public List<Model> getModel() {
        return model;
    }

    public List<Source> getSource() {
        return source;
    }

    /**
     * Color has no id and is the only entry type with a setter, so a colour is identified by its
     * name alone.
     */
    public static class Color {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Model and Source have getters only, so their values come only from parsing.
     */
    public static class Model {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Source {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
