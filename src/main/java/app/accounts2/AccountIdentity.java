package app.accounts2;

/**
 * Which stored account a lookup asks for. ApproveHandler builds a UserIdentity from the push's
 * user id; OtherIdentity stands for any other kind of lookup, which those callers reject.
 */
public abstract class AccountIdentity {

    /** The account enrolled for the given user id. */
    public static final class UserIdentity extends AccountIdentity {
        public final String userId;

        public UserIdentity(String userId) {
            this.userId = userId;
        }
    }

    /** A lookup by anything other than the user id. */
    public static final class OtherIdentity extends AccountIdentity {
    }
}
