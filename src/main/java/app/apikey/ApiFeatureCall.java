/*
 * ApiCall variant whose subclasses decide, per connection, whether a feature is supported and
 * which features are required.
 */
package app.apikey;

import features.ApiFeature;

public abstract class ApiFeatureCall extends ApiCall {
    public ApiFeatureCall(int resultCode) {
        super(resultCode);
    }

    public abstract boolean supportsFeature(ApiConnection<?> call);

    public abstract ApiFeature[] getRequiredFeatures(ApiConnection<?> call);
}
