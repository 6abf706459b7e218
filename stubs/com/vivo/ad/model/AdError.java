// Stand-in for vivo's ad SDK: the error that onNoAD carries.
package com.vivo.ad.model;

public class AdError {
}
