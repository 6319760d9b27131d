package com.obbedex.services.external.hex;

/**
 * Base of the beans whose fields are marked with JsonField and JsonKey.
 */
public abstract class JsonBean {
}
