/*
 * Root of the models here: a JSONModel that is also Serializable, with nothing added.
 */
package com.quabelor.aijiaw.model;

import com.quabelor.model.JSONModel;

import java.io.Serializable;

public class BaseModel extends JSONModel implements Serializable {
}
