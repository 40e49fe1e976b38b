// Stand-in for the Mapbox Maps SDK 9 Expression (com.mapbox.mapboxsdk.style.expressions): keeps the
// operator and its arguments, prints them as style JSON, and evaluates the operators the app uses against
// a feature's properties (the stand-in map filters features with it); Converter reads one from style JSON.
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class Expression {

    private final String operator;
    /** Expressions, or for "literal", "get" and "has" the plain value. */
    private final Object[] arguments;

    Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(String value) {
        return new Expression("literal", value);
    }

    public static Expression literal(Number value) {
        return new Expression("literal", value);
    }

    public static Expression literal(boolean value) {
        return new Expression("literal", value);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression has(String key) {
        return new Expression("has", key);
    }

    public static Expression all(Expression... input) {
        return new Expression("all", (Object[]) input);
    }

    public static Expression eq(Expression compareOne, Expression compareTwo) {
        return new Expression("==", compareOne, compareTwo);
    }

    public static Expression concat(Expression... input) {
        return new Expression("concat", (Object[]) input);
    }

    public static Expression toString(Expression input) {
        return new Expression("to-string", input);
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    /** ["match", input, label, output, ..., default]. */
    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        List<Object> arguments = new ArrayList<>();
        arguments.add(input);
        for (Stop stop : stops) {
            arguments.add(stop.input);
            arguments.add(stop.output);
        }
        arguments.add(defaultOutput);
        return new Expression("match", arguments.toArray());
    }

    /** The value for a feature with these properties: String, Double, Boolean or null. */
    public Object evaluate(JsonObject properties) {
        switch (operator) {
            case "literal":
                return arguments[0] instanceof Number ? (Object) ((Number) arguments[0]).doubleValue() : arguments[0];
            case "get":
                JsonElement element = properties.get((String) arguments[0]);
                // An object or array value gives null here, whereas the renderer returns the value
                // itself.
                if (element == null || !element.isJsonPrimitive()) {
                    return null;
                }
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                return primitive.isBoolean() ? (Object) primitive.getAsBoolean()
                        : primitive.isNumber() ? (Object) primitive.getAsDouble() : primitive.getAsString();
            case "has":
                return properties.has((String) arguments[0]);
            case "all":
                for (Object argument : arguments) {
                    if (!Boolean.TRUE.equals(((Expression) argument).evaluate(properties))) {
                        return false;
                    }
                }
                return true;
            case "==":
                Object one = ((Expression) arguments[0]).evaluate(properties);
                // A null first operand always gives false here, whereas under the style spec null
                // equals null.
                return one != null && one.equals(((Expression) arguments[1]).evaluate(properties));
            case "to-string":
                return text(((Expression) arguments[0]).evaluate(properties));
            case "concat":
                StringBuilder builder = new StringBuilder();
                for (Object argument : arguments) {
                    builder.append(text(((Expression) argument).evaluate(properties)));
                }
                return builder.toString();
            case "match":
                Object input = ((Expression) arguments[0]).evaluate(properties);
                for (int i = 1; i + 1 < arguments.length; i += 2) {
                    if (input != null && input.equals(((Expression) arguments[i]).evaluate(properties))) {
                        return ((Expression) arguments[i + 1]).evaluate(properties);
                    }
                }
                return ((Expression) arguments[arguments.length - 1]).evaluate(properties);
            default:
                // Any operator not handled above throws in this stub, whereas on the device the
                // renderer evaluates every style-spec operator.
                throw new UnsupportedOperationException(operator);
        }
    }

    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : value.toString();
    }

    private static Expression literalOf(Object value) {
        if (value instanceof Expression) {
            return (Expression) value;
        }
        return new Expression("literal", value);
    }

    @Override
    public String toString() {
        if (operator.equals("literal")) {
            return json(arguments[0]);
        }
        StringBuilder builder = new StringBuilder("[\"").append(operator).append('"');
        for (Object argument : arguments) {
            builder.append(", ").append(json(argument));
        }
        return builder.append(']').toString();
    }

    private static String json(Object value) {
        return value instanceof String ? new JsonPrimitive((String) value).toString() : String.valueOf(value);
    }

    public static class Stop {

        final Expression input;
        final Expression output;

        public Stop(Object input, Object output) {
            this.input = literalOf(input);
            this.output = literalOf(output);
        }
    }

    /** Reads an expression written as style JSON (the subset evaluate knows). */
    public static final class Converter {

        public static Expression convert(JsonArray array) {
            String operator = array.get(0).getAsString();
            Object[] arguments = new Object[array.size() - 1];
            for (int i = 1; i < array.size(); i++) {
                JsonElement element = array.get(i);
                if (operator.equals("get") || operator.equals("has") || operator.equals("literal")) {
                    JsonPrimitive primitive = element.getAsJsonPrimitive();
                    arguments[i - 1] = primitive.isNumber() ? primitive.getAsNumber()
                            : primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
                } else if (element.isJsonArray()) {
                    arguments[i - 1] = convert(element.getAsJsonArray());
                } else {
                    JsonPrimitive primitive = element.getAsJsonPrimitive();
                    arguments[i - 1] = new Expression("literal", primitive.isNumber() ? primitive.getAsNumber()
                            : primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString());
                }
            }
            return new Expression(operator, arguments);
        }
    }
}
