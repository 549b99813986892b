/*
 * Immutable API message made of a numeric code, a level, a type string and the message text, with
 * value equality over all four. The level is held as an int and is shown by name only in toString.
 */
package app.accounts2;

import androidx.activity.EnumNames;

import runtime.Checks;

import helpers.ConcatHelper;

public final class ApiMessage2 {

    public final int code;
    public final int level;
    public final String type;
    public final String message;

    public ApiMessage2(int code, int level, String type, String message) {
        // level 0 stands for a null level and is rejected. type and message must be non-null.
        if (level == 0) Checks.checkParameter(null, "level");
        Checks.checkParameter(type, "type");
        Checks.checkParameter(message, "message");
        // Because type and message are checked above, hashCode can dereference them directly.
        this.code = code;
        this.level = level;
        this.type = type;
        this.message = message;
    }

    @Override
    public final int hashCode() {
        // The chain takes code times 31, adds the level, multiplies by 31, folds in type through
        // addHash and adds the message hash. For code 5 and level 2, the part before type is (155
        // + 2) * 31 = 4867.
        return this.message.hashCode() + ConcatHelper.addHash(this.type, (Integer.hashCode(this.level) + (Integer.hashCode(this.code) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        int code = this.code;
        int level = this.level;
        String type = this.type;
        String message = this.message;
        StringBuilder builder = new StringBuilder("ApiMessage(code=").append(code).append(", level=");
        // The level appears as the name EnumNames.levelName gives, not as the raw int.
        builder.append(EnumNames.levelName(level));
        builder.append(", type=");
        builder.append(type);
        builder.append(", message=");
        builder.append(message);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiMessage2)) {
            return false;
        }
        ApiMessage2 apiMessage2 = (ApiMessage2) other;
        if (this.code != apiMessage2.code || this.level != apiMessage2.level || !Checks.areEqual(this.type, apiMessage2.type) || !Checks.areEqual(this.message, apiMessage2.message)) {
            return false;
        }
        return true;
    }
}
