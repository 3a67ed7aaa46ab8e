// Stand-in for the mediation test tools (not served): the plain activity base its screens (and the
// app's H5Activity) extend.
package com.bytedance.mtesttools.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
