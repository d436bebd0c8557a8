package com.ats.basico.model.dao.itemestoque;

public interface KitDAO {
}
