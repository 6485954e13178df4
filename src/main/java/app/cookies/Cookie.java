/*
 * Declares getters for a cookie's domain, name and path, plus an isExpired check against a given
 * Date.
 */
package app.cookies;

import java.util.Date;

public interface Cookie {
    String getDomain();
    String getName();
    String getPath();
    boolean isExpired(Date date);
}
