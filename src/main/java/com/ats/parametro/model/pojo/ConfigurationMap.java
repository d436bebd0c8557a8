/*
 * String-keyed map of Serializable section objects, used as a composite configuration pojo.
 */
package com.ats.parametro.model.pojo;

import java.io.Serializable;
import java.util.HashMap;

public class ConfigurationMap extends HashMap<String, Serializable> implements Serializable {
}
