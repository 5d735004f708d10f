package com.quavodor.app;

import android.content.Intent;

public interface ActivityResultHandler {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
