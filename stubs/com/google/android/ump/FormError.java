// Stand-in for com.google.android.ump.FormError (see UserMessagingPlatform).
package com.google.android.ump;

public class FormError {
}
