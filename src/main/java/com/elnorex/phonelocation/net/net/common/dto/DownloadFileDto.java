/*
 * Request body whose only content is the token inherited from BaseDto.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class DownloadFileDto extends BaseDto {
}
