package app.handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the app's secondary screens (settings, styles, file manager, web pages, ...).
 */
public class Holder extends AppCompatActivity {
}
