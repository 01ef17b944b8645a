package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.User;

/**
 * Answer of POST /login: the stored user's id, token, sex and generation, with the same keys as
 * {@link User}. Nickname and birthday are the caller's own input.
 */
public class UserLoginResult {

    public int userId;

    public String authToken;

    public int sex;

    public int age;

    public User toUser() {
        final User user = new User();
        user.setUserId(userId);
        user.setAuthToken(authToken);
        user.setSex(sex);
        user.setAge(age);
        return user;
    }
}
