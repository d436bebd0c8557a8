package com.ats.basico.model.pojo.itemestoque;

public class Kit {
}
