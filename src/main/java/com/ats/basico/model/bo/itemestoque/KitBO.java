package com.ats.basico.model.bo.itemestoque;

public interface KitBO {
}
