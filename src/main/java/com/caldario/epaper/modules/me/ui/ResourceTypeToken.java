package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of a package's resource file: its modules.
 */
class ResourceTypeToken extends TypeToken<List<Module>> {
    ResourceTypeToken(MyWorkFragment fragment) {
    }
}
