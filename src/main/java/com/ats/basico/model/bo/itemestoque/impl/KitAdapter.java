package com.ats.basico.model.bo.itemestoque.impl;

public interface KitAdapter<T> {
}
