/*
 * Lets an entity report whether it holds nothing worth showing.
 */
package com.mimetia.appme.models.entities;

public interface EmptyEntityValidatorImpl {
    public boolean isEmpty();
}
