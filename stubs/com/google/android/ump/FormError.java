// Stand-in for UMP's FormError (not served here): a consent-form error; forms never fail here,
// so only the type is used.
package com.google.android.ump;

public class FormError {
}
