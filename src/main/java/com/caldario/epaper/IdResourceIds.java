package com.caldario.epaper;

/**
 * 应用控件资源的 id 常量，取自 R。
 */
public final class IdResourceIds
{
}
