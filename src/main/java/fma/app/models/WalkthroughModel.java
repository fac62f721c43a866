package fma.app.models;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One walkthrough page: its text and the URL of its picture.
 */
@Keep
public class WalkthroughModel implements Serializable {
    public String text;
    public String url;
}
