/*
 * Request body carrying only the cached token inherited from BaseDto.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class DeleteFriendDto extends BaseDto {
}
